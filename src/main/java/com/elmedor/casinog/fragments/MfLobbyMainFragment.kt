package com.elmedor.casinog.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elmedor.AuxStateListener
import com.elmedor.DeviceInfo
import com.elmedor.LobbyItemViewHolder
import com.elmedor.PokerLobbyManager
import com.elmedor.casinog.fragments.lobby.CasinoLobbyBarFragment
import com.elmedor.casinog.fragments.lobby.CasinoLobbyFragment
import com.elmedor.casinog.fragments.lobby.PokerLobbyBarFragment
import com.elmedor.casinog.models.LobbyItem
import com.elmedor.casinog.models.LobbySection
import com.elmedor.mf.FeatureFlag
import com.elmedor.mf.FeatureFlags
import com.elmedor.mf.MfLobbyService
import ro.elmedor.casino.R

/**
 * The lobby's main screen ("sn.lobby"); there is one. The configuration's navigation items
 * (MfLobbyService.getNavigationItems) make a bar under the page of the selected item. An item with
 * a page id shows the lobby of its variant (poker, casino or vegas) as its page; any other item
 * does what its variant does. A page is selected by its id or by its lobby's screen name
 * ("sn.casino"); the first page shows until one is.
 */
open class MfLobbyMainFragment : BaseFragment() {

    private var selectedPage = ""
    private var shownPage: String? = null
    private val holders = mutableListOf<LobbyItemViewHolder>()
    private var navigation: LinearLayout? = null
    private var reloadListener: AuxStateListener? = null

    /** The lobby's search, where the configuration turns it on (cfg.search). */
    val isSearchEnabled: Boolean
        get() = FeatureFlags.isEnabled("search")

    override fun gaiScreenName(): String = "sn.lobby"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.lobby_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navigation = view.findViewById(R.id.lobbyMainNavigation)
        shownPage = null
        showNavigation()
        // The bar and its pages follow the configuration.
        reloadListener = object : AuxStateListener() {
            override fun onLobbyReload(identical: Boolean) {
                showNavigation()
            }
        }
    }

    override fun onDestroyView() {
        reloadListener?.destroy()
        reloadListener = null
        clearNavigation()
        navigation = null
        super.onDestroyView()
    }

    fun selectLobbyPage(pageId: String?) {
        selectedPage = pageId.orEmpty()
        showNavigation()
        MfLobbyService.getInstance().postLobbyTabChanged()
    }

    /** The page of an item's variant; null for a variant that is no lobby page. */
    protected open fun createPage(variant: String?): Fragment? = when (variant) {
        "poker" -> PokerLobbyBarFragment.newInstance()
        "casino", "vegas" -> if (FeatureFlag.LOBBY_BAR.on()) CasinoLobbyBarFragment.newInstance() else CasinoLobbyFragment.newInstance("sn.$variant")
        else -> null
    }

    private fun navigationItems(): List<LobbyItem> = (MfLobbyService.getInstance().navigationItems as List<*>)
        .filterIsInstance<LobbySection>().flatMap { it.lobbyItems.orEmpty() }.filter { it.visibility }

    private fun isPage(item: LobbyItem): Boolean = item.detail?.pageId != null && item.variant in PAGE_VARIANTS

    /** The item of the selected page, by its page id or its lobby's screen name; else the first page. */
    private fun selectedItem(items: List<LobbyItem> = navigationItems()): LobbyItem? {
        val pages = items.filter { isPage(it) }
        return pages.find { it.detail.pageId == selectedPage || "sn.${it.variant}" == selectedPage } ?: pages.firstOrNull()
    }

    private fun showNavigation() {
        val bar = navigation ?: return
        clearNavigation()
        val items = navigationItems()
        val selected = selectedItem(items)
        val pageId = selected?.detail?.pageId
        val padding = Math.round(12 * resources.displayMetrics.density)
        for (item in items) {
            val view = TextView(bar.context)
            view.gravity = Gravity.CENTER
            view.setPadding(padding, padding, padding, padding)
            view.setTextColor(if (isPage(item) && item.detail.pageId == pageId) Color.WHITE else Color.GRAY)
            val holder = LobbyItemViewHolder(view, "navigation-bar", this, false)
            holder.bind(item)
            holders.add(holder)
            if (isPage(item)) {
                view.setOnClickListener { selectLobbyPage(item.detail.pageId) }
            }
            bar.addView(view, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        if (selected != null && pageId != shownPage) {
            shownPage = pageId
            childFragmentManager.beginTransaction().replace(R.id.lobbyMainPage, createPage(selected.variant)!!).commitAllowingStateLoss()
        }
    }

    private fun clearNavigation() {
        holders.forEach { it.unbind() }
        holders.clear()
        navigation?.removeAllViews()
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
        private val PAGE_VARIANTS = setOf("poker", "casino", "vegas")
        private var instance: MfLobbyMainFragment? = null

        /**
         * The lobby; with the dynamic bar (cfg.dynamic_bar) the dynamic bar's. Its kind follows the
         * configuration while it is not shown, and keeps the page selected.
         */
        @JvmStatic
        fun getInstance(): MfLobbyMainFragment {
            val lobby = instance
            val dynamic = DeviceInfo.isDynamicBarEnabled()
            if (lobby != null && (lobby.isAdded || (lobby is MfLobbyMainDynamicBarFragment) == dynamic)) {
                return lobby
            }
            return (if (dynamic) MfLobbyMainDynamicBarFragment() else MfLobbyMainFragment()).also {
                it.selectedPage = lobby?.selectedPage.orEmpty()
                instance = it
            }
        }

        /** The page shown (its page id), or the one selected before the pages are known; empty before any. */
        @JvmStatic
        fun currentTabSelected(): String = getInstance().let { it.selectedItem()?.detail?.pageId ?: it.selectedPage }

        /** The selected page's id as a number; 0 when it is not one. */
        @JvmStatic
        fun getCurrentItemId(): Int = com.elmedor.mf.LobbyRefresher.parseInt(currentTabSelected())
    }
}
