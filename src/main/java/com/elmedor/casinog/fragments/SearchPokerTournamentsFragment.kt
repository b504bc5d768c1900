/*
 * A search screen built on PokerGamesResultFragment: it reuses the poker games layout, puts a text
 * field at its top and passes every edit of that field to the poker adapter as its search text.
 * The style id comes from the arguments and is assigned before the superclass's onCreate is
 * called. createPokerAdapter supplies a LobbyListAdapter for the poker-search list whose listener
 * callbacks do nothing, so this class only feeds it search text. activeComponent exposes the
 * field's focus, so a caller can ask whether the search is in use and drop the focus to leave it.
 */
package com.elmedor.casinog.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.elmedor.GameCategory
import com.elmedor.LobbyListAdapter
import com.elmedor.mppoker.GameItem
import com.elmedor.mppoker.ListProvider
import com.google.gson.JsonObject
import ro.elmedor.casino.R

/**
 * The poker search: the games whose name holds the text typed in its field.
 */
class SearchPokerTournamentsFragment : PokerGamesResultFragment() {

    override fun gaiScreenName(): String = "sn.branded.lobby/search-mtt"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the superclass already has it there; a missing
        // argument, or newInstance(null), falls back to "search-mtt".
        styleId = arguments?.getString(ARG_LIST_ID) ?: "search-mtt"
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast holds only while fragment_poker_games has a LinearLayout root; adding at index
        // 0 puts the field above everything the layout already holds.
        val view = inflater.inflate(R.layout.fragment_poker_games, container, false) as LinearLayout
        // With an id the field can be found by id, and its text takes part in the view state
        // Android saves and restores.
        val search = EditText(inflater.context).apply { id = R.id.searchText }
        view.addView(search, 0)
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Runs after every change, deletions included, and passes the whole text each
                // time, so clearing the field sends an empty string; nothing happens while
                // pokerAdapter is null.
                pokerAdapter?.setSearchText(s.toString())
            }
        })
        // Reading active reports whether the field has focus; setting it to true does nothing, and
        // only false has an effect, clearing the focus.
        activeComponent = object : ActiveComponent {
            override var active: Boolean
                get() = search.hasFocus()
                set(value) {
                    if (!value) search.clearFocus()
                }
        }
        return view
    }

    /**
     * Builds a new adapter on each call, styled by getStyleItem() or by an empty JsonObject when
     * there is no style item; both listener callbacks are empty and showEmptyState is switched on.
     */
    override fun createPokerAdapter(categoryId: String): LobbyListAdapter =
        LobbyListAdapter("poker-search", INITIAL_PAGE_SIZE, getStyleItem() ?: JsonObject(), null, true,
            object : LobbyListAdapter.Listener {
                override fun onCategoryUpdated(category: String?, spec: GameCategory, info: ListProvider.ItemListInfo, currency: String) {}

                override fun onGamesUpdated(items: List<GameItem>) {}
            }, screenFragment = this, showEmptyState = true)

    companion object {
        private const val ARG_LIST_ID = "ARG_LIST_ID"

        @JvmStatic
        fun newInstance(listId: String?) = SearchPokerTournamentsFragment().apply {
            arguments = Bundle().apply { putString(ARG_LIST_ID, listId) }
        }
    }
}
