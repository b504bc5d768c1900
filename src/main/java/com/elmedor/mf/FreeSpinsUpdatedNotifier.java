/*
 * Action that signals updated free spins by casting perform's argument to EndpointListener and
 * calling onEventFreeSpinsUpdated, with the service as the enclosing MfObservable.
 */
package com.elmedor.mf;

import com.elmedor.EndpointListener;

class FreeSpinsUpdatedNotifier extends MfObservable.Action
{
    FreeSpinsUpdatedNotifier(MfRAMService service)
    {
        service.super();
        this.service = service;
    }

    @Override
    public void perform(Object arg)
    {
        notifyFreeSpinsUpdated((EndpointListener) arg);
    }


    public void notifyFreeSpinsUpdated(EndpointListener listener)
    {
        listener.onEventFreeSpinsUpdated();
    }


    final MfRAMService service;
}
