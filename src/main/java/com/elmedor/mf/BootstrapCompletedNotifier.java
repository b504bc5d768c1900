/*
 * Action that signals bootstrap completion: perform casts its argument to EndpointListener and
 * calls onEventBootstrapCompleted, so an argument of any other type fails with ClassCastException.
 */
package com.elmedor.mf;

import com.elmedor.EndpointListener;

class BootstrapCompletedNotifier extends MfObservable.Action
{
    BootstrapCompletedNotifier(MfRAMService service)
    {
        service.super();
        this.service = service;
    }

    @Override
    public void perform(Object arg)
    {
        notifyBootstrapCompleted((EndpointListener) arg);
    }


    public void notifyBootstrapCompleted(EndpointListener listener)
    {
        listener.onEventBootstrapCompleted();
    }


    final MfRAMService service;
}
