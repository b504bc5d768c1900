package com.elmedor.casinog.fragments

import androidx.fragment.app.Fragment
import com.elmedor.PokerLobbyManager
import com.elmedor.mf.FeatureFlag
import com.elmedor.mf.FeatureFlags
import com.elmedor.mf.MfLobbyService

/**
 * The lobby's main screen, with its pages; there is one. Its content comes with the lobby screens'
 * work; until then it is empty and keeps the page last selected.
 */
class MfLobbyMainFragment : Fragment() {

    private var selectedPage = ""

    /** The lobby's search, where the configuration turns it on (cfg.search). */
    val isSearchEnabled: Boolean
        get() = FeatureFlags.isEnabled("search")

    fun selectLobbyPage(pageId: String?) {
        selectedPage = pageId.orEmpty()
    }

    /** The lobby shows the player's pending games (cfg.lm-pending-games). */
    fun hasPendingGames(): Boolean = MfLobbyService.getInstance().isLmPendingGames

    fun withControlCenter(): Boolean = FeatureFlag.CONTROL_CENTER.on()

    /** Whether the navigation offers the poker games the player is playing now. */
    var showsCurrentGames = false
        private set

    fun updateNav() {
        showsCurrentGames = PokerLobbyManager.isFilterReady()
    }

    companion object {
        private var instance: MfLobbyMainFragment? = null

        @JvmStatic
        fun getInstance(): MfLobbyMainFragment = instance ?: MfLobbyMainFragment().also { instance = it }

        /** The page selected last; empty before any. */
        @JvmStatic
        fun currentTabSelected(): String = getInstance().selectedPage

        /** The selected page's id as a number; 0 when it is not one. */
        @JvmStatic
        fun getCurrentItemId(): Int = com.elmedor.mf.LobbyRefresher.parseInt(currentTabSelected())
    }
}
