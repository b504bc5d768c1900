/*
 * Action that forwards a login mode string through onEventLogin, the same hook LoginNotifier
 * calls, so listeners receive both as ordinary login events.
 */
package com.elmedor.mf;

import com.elmedor.EndpointListener;

class LoginAlternateNotifier extends MfObservable.Action
{
    LoginAlternateNotifier(MfRAMService service, String loginMode)
    {
        service.super();
        this.service = service;
        this.loginMode = loginMode;
    }

    @Override
    public void perform(Object arg)
    {
        notifyLoginAlternate((EndpointListener) arg);
    }


    public void notifyLoginAlternate(EndpointListener listener)
    {
        listener.onEventLogin(loginMode);
    }


    final String loginMode;
    final MfRAMService service;
}
