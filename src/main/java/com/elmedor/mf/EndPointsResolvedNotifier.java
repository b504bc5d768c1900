/*
 * Action that announces resolved endpoints: perform treats its argument as an EndpointListener and
 * calls onEventEndPointsResolved on it.
 */
package com.elmedor.mf;

import com.elmedor.EndpointListener;

class EndPointsResolvedNotifier extends MfObservable.Action
{

    EndPointsResolvedNotifier(MfRAMService service)
    {
        service.super();
        this.service = service;
    }

    @Override
    public void perform(Object arg)
    {
        notifyEndPointsResolved((EndpointListener) arg);
    }


    public void notifyEndPointsResolved(EndpointListener listener)
    {
        listener.onEventEndPointsResolved();
    }


    final MfRAMService service;
}
