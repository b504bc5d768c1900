package com.elmedor.mf

import com.elmedor.casinog.App

abstract class MfAuthorizationServiceDelegate {
    // Observable Events
    open fun onEventFeatureListChanged() { }

    // Lifecycle
    init {
        // Posted so registration runs after the subclass constructor finishes, not while this is
        // half built.
        App.sHandler.post {
            ObservableHub.addObservable(this)
        }
    }

    fun destroy() {
        ObservableHub.removeObservable(this)
    }
}
