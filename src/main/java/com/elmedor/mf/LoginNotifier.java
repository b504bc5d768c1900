/*
 * Action that reports a login: the mode string fixed at construction is passed to onEventLogin on
 * each EndpointListener given to perform.
 */
package com.elmedor.mf;

import com.elmedor.EndpointListener;

class LoginNotifier extends MfObservable.Action
{
    LoginNotifier(MfRAMService service, String loginMode)
    {
        service.super();
        this.service = service;
        this.loginMode = loginMode;
    }

    @Override
    public void perform(Object arg)
    {
        notifyLogin((EndpointListener) arg);
    }


    public void notifyLogin(EndpointListener listener)
    {
        listener.onEventLogin(loginMode);
    }


    final MfRAMService service;
    final String loginMode;
}
