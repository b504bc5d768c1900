package com.elmedor.mf.appstate

import com.elmedor.mpbba.api.utils.Finishable

/**
 * The app state of the web popup that asks to turn on the biometric login: finished when the popup is dismissed.
 */
class MfAppStateBiometricActivationRequest : Finishable
