package com.elmedor.mf

import com.elmedor.PokerEventDispatcher
import com.elmedor.casinog.App
import com.elmedor.mppoker.VectorLobbyListInfo

/**
 * Hears the poker lobby's events, which PokerEventDispatcher's observable passes on; each does
 * nothing unless overridden.
 */
abstract class MfPokerDelegate {

    // Observable Events
    open fun onBrandedLobbiesUpdated(requestId: Long, lobbyInfos: VectorLobbyListInfo?) { }

    open fun onMainLobbyAvailability() { }

    open fun onPoolBlockStateUpdated() { }

    open fun onRingGamesLobbyAvailability() { }

    // Lifecycle
    init {
        // Posted so registration runs after the subclass constructor finishes.
        App.sHandler.post {
            PokerEventDispatcher.observable.addObservable(this)
        }
    }

    fun destroy() {
        PokerEventDispatcher.observable.removeObservable(this)
    }
}
