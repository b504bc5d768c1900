package com.elmedor.mf

import com.elmedor.casinog.App

/**
 * Hears the poker lobby bar's events through ObservableHub; each does nothing unless overridden.
 */
abstract class MfPokerLobbyBarServiceDelegate {

    // Observable Events
    open fun onEventLobbyResetScroll() { }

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
