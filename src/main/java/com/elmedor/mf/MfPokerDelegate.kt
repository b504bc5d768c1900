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

    open fun onGamblingTestRequested() { }

    open fun onResponsibleGamingRequested() { }

    open fun onSelfExclusionRequested() { }

    open fun onGameActionRequired(gameId: Long, actionRequired: Boolean) { }

    open fun onGameAddOnOpen(gameId: Long, addOnOpen: Boolean) { }

    open fun onGameAddStacksOpen(gameId: Long, addStacksOpen: Boolean) { }

    open fun onGameClosed(gameId: Long) { }

    open fun onGameHideMessage(gameId: Long, messageId: Long) { }

    open fun onGameItemUpdated(gameId: Long) { }

    open fun onGameOptionalThemesUpdated(gameId: Long) { }

    open fun onGameRebuyOpen(gameId: Long, rebuyOpen: Boolean) { }

    open fun onGameShowdownRound(gameId: Long, showdownRound: Boolean) { }

    open fun onGameTableBuyIn(gameId: Long, tableBuyInDesc: String?, show: Boolean) { }

    open fun onUserActionReported(gameId: Long, category: String?, action: String?, label: String?, value: Long) { }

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
