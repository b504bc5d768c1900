package com.elmedor.mf

import com.elmedor.casinog.App

/**
 * Hears the poker lobby bar's events through ObservableHub; each does nothing unless overridden.
 */
abstract class MfPokerLobbyBarServiceDelegate {

    // Observable Events
    open fun onEventLobbyResetScroll() { }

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
