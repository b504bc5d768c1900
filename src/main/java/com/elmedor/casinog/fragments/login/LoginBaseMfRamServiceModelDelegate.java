package com.elmedor.casinog.fragments.login;

import com.elmedor.EndpointListener;
import com.elmedor.mpsrv.Error;
import com.elmedor.mpsrv.PYRLoginAction;

/**
 * An EndpointListener for a login flow: besides the login, logout and cancel events it hears the
 * server's login errors, which MfRAMService hands only to listeners of this kind.
 */
public abstract class LoginBaseMfRamServiceModelDelegate extends EndpointListener {

    public void onLoginError(Error error, PYRLoginAction loginAction, String extAuthUrl) {
    }
}
