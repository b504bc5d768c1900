package com.elmedor.mf

import com.elmedor.casinog.App

/**
 * Hears the casino's bonus games through ObservableHub; each event does nothing unless overridden.
 */
abstract class MfCasinoBonusGameDelegate {

    // Observable Events
    open fun onEventBonusGamesUpdated() { }

    // Lifecycle
    @Volatile
    private var destroyed = false

    init {
        // Posted so registration runs after the subclass constructor finishes.
        App.sHandler.post {
            if (!destroyed) ObservableHub.addObservable(this)
        }
    }

    fun destroy() {
        destroyed = true
        ObservableHub.removeObservable(this)
    }
}
