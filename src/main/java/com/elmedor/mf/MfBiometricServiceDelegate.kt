/*
 * Base class for listeners of biometric changes: subclasses implement onBiometricChanged, and each
 * instance joins ObservableHub through a task posted on App.sHandler.
 */
package com.elmedor.mf

import com.elmedor.casinog.App

abstract class MfBiometricServiceDelegate {

    // region Observable Event
    abstract fun onBiometricChanged()
    // endregion

    @Volatile
    private var destroyed = false

    init {

        // Because this runs later, destroy() may run first; @Volatile makes its flag visible to
        // the posted task.
        App.sHandler.post {

            if (!destroyed) ObservableHub.addObservable(this)

        }

    }

    fun destroy() {
        // Setting the flag first stops a still-pending task from adding the instance back after
        // removal.
        destroyed = true
        ObservableHub.removeObservable(this)
    }

}
