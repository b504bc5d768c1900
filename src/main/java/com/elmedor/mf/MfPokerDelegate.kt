/*
 * Gives poker lobby listeners a base in which every event method is empty, so a subclass overrides
 * only the events it wants. Each instance registers itself with PokerEventDispatcher's observable
 * from a block posted to App.sHandler, not from the constructor, and unregisters in destroy. A
 * volatile destroyed flag links the two. Destroy raises it and removes the instance, and the
 * posted block adds the instance only while the flag is down. So calling destroy before that block
 * runs keeps the instance from being registered at all, and no instance hears anything until its
 * posted block has run.
 */
package com.elmedor.mf

import com.elmedor.PokerEventDispatcher
import com.elmedor.GameCategory
import com.elmedor.casinog.App
import com.elmedor.mppoker.Error
import com.elmedor.mppoker.GameManager
import com.elmedor.mppoker.Lobby
import com.elmedor.mppoker.PKRSideGameStatusType
import com.elmedor.mppoker.PKRSideGameType
import com.elmedor.mppoker.VectorGameManagerCard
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

    open fun onGameCardsUpdated(gameId: Long, cardNum: Byte, cards: VectorGameManagerCard?) { }

    open fun onGameShowMessage(gameId: Long, message: GameManager.Message?) { }

    open fun onGameUpdateMessage(gameId: Long, message: GameManager.Message?) { }

    open fun onSideGameUpdated(gameId: Long, visible: Boolean, showNudge: Boolean, topText: String?, bottomText: String?,
                               gameType: PKRSideGameType?, gameStatus: PKRSideGameStatusType?) { }

    open fun onOpenBrandedLobby(requestId: Long, brandedLobbyData: Lobby.BrandedLobbyData?) { }

    /**
     * Unlike most payloads in this class, the URL here is non-null.
     */
    open fun onOpenApplicationURL(url: String) { }

    open fun onOpenTable(requestId: Long, tableDesc: String) { }

    open fun onOpenTableBuyIn(requestId: Long, tableBuyInDesc: String) { }

    open fun onOpenTournament(requestId: Long, tournamentDesc: String) { }

    open fun onOpenTournamentError(error: Error?) { }

    /**
     * Unlike onOpenTournamentError and onWizardError, this error parameter is non-null.
     */
    open fun onFailureTableConnection(error: Error) { }

    open fun onWizardError(error: Error?) { }

    open fun onCategoryUpdated(category: GameCategory, requestId: Long) { }

    open fun onFilterButtonChecked(index: Int, filterValues: List<*>, negateFilterValues: List<*>, checked: Boolean) { }

    // Buy-in
    open fun onBuyIn(requestId: Long, message: String) { }

    open fun onBuyInError(error: Error) { }

    open fun onInfoUpdated(lastError: Error?) { }

    open fun onLeave(requestId: Long) { }

    open fun onLeaveError(error: Error) { }

    open fun onStartError(error: Error) { }

    open fun onTableSeated() { }

    open fun onExternalMiniGameUrlTagUpdated() { }

    // Progressive Plus
    open fun onProgressivePlusEntriesUpdated(requestId: Long) { }

    open fun onProgressivePlusFeaturedUpdated() { }

    open fun onProgressivePlusInfoUpdated() { }

    open fun onProgressivePlusUnregister(requestId: Long) { }

    // Lifecycle
    @Volatile
    private var destroyed = false

    init {
        // Posted so registration runs after the subclass constructor finishes.
        App.sHandler.post {
            // Without this check, a delegate destroyed between construction and this block would
            // be added after its removal and keep hearing events.
            if (!destroyed) {
                PokerEventDispatcher.observable.addObservable(this)
            }
        }
    }

    /**
     * Call this once the owner is done with the delegate; until then it stays registered with the
     * dispatcher's observable and keeps hearing events.
     */
    fun destroy() {
        // The flag is raised before removal, so a registration block still waiting on App.sHandler
        // sees it and skips adding. Being volatile, the flag's write is seen even when destroy
        // runs on another thread.
        destroyed = true
        PokerEventDispatcher.observable.removeObservable(this)
    }
}
