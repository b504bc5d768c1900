/*
 * Abstract base fragment for poker result lists. When the view is created, it takes an adapter
 * from the subclass, sets up a grid where the adapter's special positions span a whole row, and,
 * when the load-more button flag is off, adds a scroll listener that raises the adapter's request
 * count. Pause and resume switch the adapter's auto-reload and the active component off and on.
 * Configuration changes reapply the column count. Styling is read from remote config under
 * styleId, which must be set before any style lookup.
 */
package com.elmedor.casinog.fragments

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.gson.JsonObject
import com.elmedor.DeviceScreenInfo
import com.elmedor.FragmentNavigator
import com.elmedor.ItemSpacingDecoration
import com.elmedor.LobbyListAdapter
import com.elmedor.LoadMoreListener
import com.elmedor.ViewIds
import com.elmedor.ViewUtils
import com.elmedor.casinog.views.MfGridLayoutManager
import com.elmedor.casinog.views.StyleApplier
import com.elmedor.mf.FeatureFlag
import com.elmedor.mf.MfJson
import com.elmedor.mf.RemoteConfigService
import com.elmedor.mpbba.api.Navigator

abstract class PokerGamesResultFragment : BaseNavigationBarFragment() {

    companion object {
        const val ARG_CATEGORY_ID = "ARG_CATEGORY_ID"
        const val STYLE_KEY_ITEM = "item"
    }
    /**
     * Must be assigned before applyStyle or getStyleItem runs; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var styleId: String
    /**
     * Stays null when the load-more button flag is on, because no scroll listener is created then.
     */
    private var loadMoreListener: LoadMoreListener? = null
    var pokerAdapter: LobbyListAdapter? = null
    /** The view taking input, such as a search field, that stops while the screen is paused. */
    var activeComponent: ActiveComponent? = null

    abstract override fun gaiScreenName(): String

    protected fun getStyleItem(): JsonObject? {
        val style = MfJson.toObject(RemoteConfigService.getInstance().getStyle(styleId))
        return MfJson.toObject(style.get(STYLE_KEY_ITEM))
    }

    protected fun getLoadMoreListener(): LoadMoreListener? {
        return loadMoreListener
    }

    /**
     * The default returns null, which leaves the list without an adapter; subclasses supply one
     * built for the category.
     */
    open fun createPokerAdapter(categoryId: String): LobbyListAdapter? {
        return null
    }

    open fun getColumns(): Int = DeviceScreenInfo.getColumnCount(resources)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Nothing happens if the view is gone or the list does not use a grid layout manager.
        val gridLayoutManager: GridLayoutManager? =
            view?.findViewById<RecyclerView?>(ViewIds.resultList)?.layoutManager
                    as? GridLayoutManager
        gridLayoutManager?.let {
            it.setSpanCount(getColumns())
        }
    }

    override fun onDestroyView() {
        // Releases the adapter's provider before dropping the reference; onViewCreated builds a
        // new adapter.
        pokerAdapter?.clearProvider()
        pokerAdapter = null
        super.onDestroyView()
    }

    override fun clearPendingLoginId() {
        FragmentNavigator.dismissWithAnimation(this, Navigator.AnimationType.SYMMETRIC)
    }

    override fun onPause() {
        super.onPause()
        // Auto-reload stays off while paused and is turned back on in onResume.
        pokerAdapter?.reload(autoReload = false)
        activeComponent?.active = false
        ViewUtils.hideKeyboard(view)
    }

    override fun onResume() {
        super.onResume()
        pokerAdapter?.reload(autoReload = true)
        activeComponent?.active = true
    }

    override fun applyStyle(view: View) {
        super.applyStyle(view)
        val styleItem = MfJson.toObject(RemoteConfigService.getInstance().getStyle(styleId))
        val lobbyList = view.findViewById<RecyclerView>(ViewIds.resultList)
        // Spacing is added only when no decoration exists yet, so calling applyStyle again does
        // not stack gaps.
        if (lobbyList?.itemDecorationCount == 0) {
            // The gap comes from the style's collection.gap, defaults to "0", and its parsed int
            // array becomes the decoration's offsets.
            val gapInfo = MfJson.getStringOr(MfJson.toObject(MfJson.getMember(styleItem, "collection"))
                    .get("gap"), "0")
            val offsets = StyleApplier.toIntArray(gapInfo)
            val decoration = ItemSpacingDecoration(*offsets)
            lobbyList?.addItemDecoration(decoration)
        }

        StyleApplier.applyStyles(view, styleItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing category argument becomes an empty string before it is passed to
        // createPokerAdapter.
        val categoryId = arguments?.getString(ARG_CATEGORY_ID) ?: ""
        pokerAdapter = createPokerAdapter(categoryId)
        val columns = getColumns()
        val gridLayoutManager = MfGridLayoutManager(activity, columns)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Special positions fill a whole row, so with 3 columns they span 3 cells; every other
            // position, or any position when there is no adapter, spans 1.
            override fun getSpanSize(position: Int): Int {
                pokerAdapter?.let { adapter ->
                    return if (adapter.isSpecialPosition(position)) {
                        getColumns()
                    } else 1
                }
                return 1
            }
        }

        view.findViewById<RecyclerView>(ViewIds.resultList)?.let { recycler ->
            recycler.layoutManager = gridLayoutManager
            // The search-mtt screen drops item animations entirely; other screens keep them but
            // turn off change animations.
            if (gaiScreenName() == "sn.branded.lobby/search-mtt") {
                recycler.itemAnimator = null
            } else {
                (recycler.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            }

            recycler.adapter = pokerAdapter
            if (FeatureFlag.WITH_POKER_LOBBY_LOAD_MORE_BUTTON.off()) {
                loadMoreListener = object : LoadMoreListener(
                        firstPageSize = INITIAL_PAGE_SIZE,
                        layoutManager = gridLayoutManager
                ) {
                    override fun loadMore() {
                        // Asks the adapter for the listener's current limit, or for
                        // INITIAL_PAGE_SIZE (50) if no listener is set.
                        pokerAdapter?.setRequestCount(getLoadMoreListener()?.limit ?: INITIAL_PAGE_SIZE)
                    }
                }
                loadMoreListener?.let { recycler.addOnScrollListener(it) }
            }
        }
    }
}
