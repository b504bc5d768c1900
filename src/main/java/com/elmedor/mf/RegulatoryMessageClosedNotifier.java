/*
 * Action that reports a closed regulatory message: perform casts its argument to EndpointListener
 * and calls onEventRegulatoryMessageClosed, passing no details.
 */
package com.elmedor.mf;

import com.elmedor.EndpointListener;

class RegulatoryMessageClosedNotifier extends MfObservable.Action
{

    RegulatoryMessageClosedNotifier(MfRAMService service)
    {
        service.super();
        this.service = service;
    }

    @Override
    public void perform(Object arg)
    {
        notifyRegulatoryMessageClosed((EndpointListener) arg);
    }


    public void notifyRegulatoryMessageClosed(EndpointListener listener)
    {
        listener.onEventRegulatoryMessageClosed();
    }




    final MfRAMService service;
}
