/*
 * Action that reports a failed biometric authentication: perform casts its argument to
 * EndpointListener and calls onBiometricAuthenticationFailure, which carries no data.
 */
package com.elmedor.mf;

import com.elmedor.EndpointListener;

class BiometricAuthenticationFailureNotifier extends MfObservable.Action
{
    BiometricAuthenticationFailureNotifier(MfRAMService service)
    {
        // The qualified super call makes the service the enclosing MfObservable instance that the
        // inner Action class requires.
        service.super();
        this.service = service;
    }

    @Override
    public void perform(Object arg)
    {
        notifyBiometricAuthenticationFailure((EndpointListener) arg);
    }


    public void notifyBiometricAuthenticationFailure(EndpointListener listener)
    {
        listener.onBiometricAuthenticationFailure();
    }


    final MfRAMService service;
}
