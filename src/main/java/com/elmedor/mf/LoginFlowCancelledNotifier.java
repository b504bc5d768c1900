/*
 * Action that reports a cancelled login flow: perform casts its argument to EndpointListener and
 * calls onEventLoginFlowCancelled.
 */
package com.elmedor.mf;

import com.elmedor.EndpointListener;

class LoginFlowCancelledNotifier extends MfObservable.Action
{
    LoginFlowCancelledNotifier(MfRAMService service)
    {
        service.super();
        this.service = service;
    }

    @Override
    public void perform(Object arg)
    {
        notifyLoginFlowCancelled((EndpointListener) arg);
    }


    public void notifyLoginFlowCancelled(EndpointListener listener)
    {
        listener.onEventLoginFlowCancelled();
    }


    final MfRAMService service;
}
