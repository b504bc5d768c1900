/*
 * Shows one lobby category in a LobbyListAdapter and keeps it in step with the category's filter
 * held by PokerLobbyManager. createPokerAdapter makes sure the filter exists, subscribes this
 * fragment to it and applies it. requestItems reapplies the current filter, and onDestroyView
 * unsubscribes. Category info reported by the adapter is stored back in PokerLobbyManager under
 * the same key.
 */
package com.elmedor.casinog.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elmedor.GameCategory
import com.elmedor.LobbyListAdapter
import com.elmedor.PokerLobbyManager
import com.elmedor.mppoker.GameItem
import com.elmedor.mppoker.ListProvider
import com.google.gson.JsonObject
import ro.elmedor.casino.R

/**
 * A poker category: its tables and tournaments as the poker lobby lists them, filtered by the
 * category's saved filter ("filter-<category id>"), which reloads the list when it changes.
 */
class PokerCategoryFragment : PokerGamesResultFragment(), PokerCategoryTrnInterface, PokerLobbyManager.FilterSubscriber {

    /**
     * Normalizes the category id argument through GameCategory.of, using an empty string when the
     * argument is absent, and is recomputed on each read. The subscribe, unsubscribe and lookup
     * calls all use it so that they match.
     */
    private val categoryKey: String
        get() = GameCategory.of(arguments?.getString(ARG_CATEGORY_ID).orEmpty()).categoryId()

    override fun gaiScreenName(): String = "sn.branded.lobby"

    override fun getTitleText(): String? = arguments?.getString(ARG_TITLE)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base class sees the style; without an argument it falls
        // back to "pkr-category".
        styleId = arguments?.getString(ARG_STYLE_ID) ?: "pkr-category"
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_poker_games, container, false).also {
            it.findViewById<TextView>(R.id.resultTitle).text = getTitleText()
        }

    override fun createPokerAdapter(categoryId: String): LobbyListAdapter {
        if (!PokerLobbyManager.ensureFilterLoaded(categoryKey)) {
            PokerLobbyManager.ensureFilter(categoryKey)
        }
        // Paired with removeFilterSubscriber in onDestroyView; both use categoryKey, so the same
        // subscription is removed.
        PokerLobbyManager.addFilterSubscriber(categoryKey, this)
        // An absent style item is replaced by an empty JsonObject.
        return LobbyListAdapter(categoryId, INITIAL_PAGE_SIZE, getStyleItem() ?: JsonObject(), null, true,
            object : LobbyListAdapter.Listener {
                override fun onCategoryUpdated(category: String?, spec: GameCategory, info: ListProvider.ItemListInfo, currency: String) {
                    PokerLobbyManager.putItemListInfo(categoryKey, info)
                }

                override fun onGamesUpdated(items: List<GameItem>) {}
            }, screenFragment = this, showEmptyState = true).also {
            // The filter is looked up by key when the adapter is created; a key with no entry
            // hands null to setFilter.
            it.setFilter(PokerLobbyManager.getFilters()[categoryKey])
        }
    }

    override fun requestItems() {
        pokerAdapter?.setFilter(PokerLobbyManager.getFilters()[categoryKey])
    }

    override fun setFilterInactive() {}

    override fun onDestroyView() {
        PokerLobbyManager.removeFilterSubscriber(categoryKey, this)
        super.onDestroyView()
    }

    companion object {
        private const val ARG_TITLE = "ARG_TITLE"

        @JvmStatic
        fun newInstance(categoryId: String?, categoryName: String?, styleId: String?) = PokerCategoryFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_CATEGORY_ID, categoryId)
                putString(ARG_TITLE, categoryName)
                putString(ARG_STYLE_ID, styleId)
            }
        }
    }
}
