package com.elmedor.mf

import com.elmedor.casinog.App

abstract class MfBiometricServiceDelegate {

    // region Observable Event
    abstract fun onBiometricChanged()
    // endregion

    init {

        // Posting defers registration until the subclass constructor has finished.
        App.sHandler.post {

            ObservableHub.addObservable(this)

        }

    }

}
