/*
 * Builds the checkboxes once per view from PokerLobbyManager. loadRanges for the category is
 * called first; getAvailableRanges then supplies the game types and getCurrentFilter the checked
 * state. Each box reports its change through applyFilterChange with FILTER_GAME_TYPE and its
 * display value. The reset button resets the category's filter, requests its items and unchecks
 * the boxes while resetting is raised. onDestroyView clears the loaded ranges.
 */
package com.elmedor.casinog.fragments.lobby

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elmedor.FilterValueParser
import com.elmedor.GameCategory
import com.elmedor.PokerLobbyManager
import ro.elmedor.casino.R

/**
 * The filter of a poker category: the game types its list offers, each checked while the
 * category's filter keeps it; a change is saved and reloads the category's list. Its button resets
 * the filter.
 */
class PokerFilterFragment : Fragment() {

    /**
     * Raised only while the reset button unchecks the boxes, so their listeners do not send one
     * filter change per box on top of the reset itself.
     */
    private var resetting = false

    /**
     * Read from the arguments on every access. A missing id becomes an empty string before
     * GameCategory.of maps it to a category key.
     */
    private val categoryKey: String
        get() = GameCategory.of(arguments?.getString(ARG_CATEGORY_ID).orEmpty()).categoryId()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_poker_form, container, false)
        view.findViewById<TextView>(R.id.formTitle).text = PokerLobbyManager.getTableTitle(categoryKey)
        PokerLobbyManager.loadRanges(categoryKey)
        val filter = PokerLobbyManager.getCurrentFilter()
        val items = view.findViewById<LinearLayout>(R.id.formItems)
        // If getAvailableRanges returns null, or its gameTypes are null, no boxes are added and
        // the page shows only its title and reset button.
        PokerLobbyManager.getAvailableRanges()?.gameTypes?.forEach { type ->
            val value = FilterValueParser.fromGameType(type)
            items.addView(CheckBox(inflater.context).apply {
                text = value
                // A null filter, or a filter without game types, leaves the box unchecked, because
                // "== true" turns a null into false.
                isChecked = filter?.gameTypes?.contains(type) == true
                setOnCheckedChangeListener { _, checked ->
                    if (!resetting) PokerLobbyManager.applyFilterChange(categoryKey, FILTER_GAME_TYPE, listOf(value), null, checked)
                }
            })
        }
        view.findViewById<Button>(R.id.formAction).apply {
            setText(R.string.poker_reset_filter)
            setOnClickListener {
                PokerLobbyManager.resetFilter(categoryKey)
                PokerLobbyManager.requestFilterItems(categoryKey)
                resetting = true
                (0 until items.childCount).forEach { (items.getChildAt(it) as CheckBox).isChecked = false }
                resetting = false
            }
        }
        return view
    }

    override fun onDestroyView() {
        // The ranges loaded in onCreateView go with the view; a new view loads them again.
        PokerLobbyManager.clearRanges()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_CATEGORY_ID = "ARG_CATEGORY_ID"

        /** The filter code of the game types (PokerLobbyManager.applyFilterChange). */
        private const val FILTER_GAME_TYPE = 2

        @JvmStatic
        fun newInstance(categoryId: String?) = PokerFilterFragment().apply {
            arguments = Bundle().apply { putString(ARG_CATEGORY_ID, categoryId) }
        }
    }
}
