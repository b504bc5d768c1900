/*
 * Action that reports a change in the free-spins count; it holds no count itself, so the
 * listener's onEventFreeSpinsCountUpdated gets no arguments.
 */
package com.elmedor.mf;

import com.elmedor.EndpointListener;

class FreeSpinsCountUpdatedNotifier extends MfObservable.Action
{
    FreeSpinsCountUpdatedNotifier(MfRAMService service)
    {
        service.super();
        this.service = service;
    }

    @Override
    public void perform(Object arg)
    {
        notifyFreeSpinsCountUpdated((EndpointListener) arg);
    }


    public void notifyFreeSpinsCountUpdated(EndpointListener listener)
    {
        listener.onEventFreeSpinsCountUpdated();
    }


    final MfRAMService service;
}
