package com.elmedor.mf

import com.elmedor.casinog.App

/**
 * Hears the casino's bonus games through ObservableHub; each event does nothing unless overridden.
 */
abstract class MfCasinoBonusGameDelegate {

    // Observable Events
    open fun onEventBonusGamesUpdated() { }

    // Lifecycle
    init {
        // Posted so registration runs after the subclass constructor finishes.
        App.sHandler.post {
            ObservableHub.addObservable(this)
        }
    }

    fun destroy() {
        ObservableHub.removeObservable(this)
    }
}
