/*
 * Action that reports a successful biometric authentication: the Cipher captured at construction
 * is passed unchanged to onBiometricAuthenticationSuccessWithCipher on each EndpointListener given
 * to perform.
 */
package com.elmedor.mf;

import com.elmedor.EndpointListener;

import javax.crypto.Cipher;

class BiometricAuthenticationSuccessNotifier extends MfObservable.Action
{
    BiometricAuthenticationSuccessNotifier(MfRAMService service, Cipher cipher)
    {
        service.super();
        this.service = service;
        this.cipher = cipher;
    }

    @Override
    public void perform(Object arg)
    {
        notifyBiometricAuthenticationSuccess((EndpointListener) arg);
    }

    public void notifyBiometricAuthenticationSuccess(EndpointListener listener)
    {
        listener.onBiometricAuthenticationSuccessWithCipher(cipher);
    }


    /**
     * Stored as given, so the same Cipher instance reaches every listener this action is performed
     * on.
     */
    final Cipher cipher;
    final MfRAMService service;
}
