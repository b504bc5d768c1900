/*
 * Shows the Progressive Plus offer from PokerLobbyManager in the fragment_poker_form layout, with
 * its action button hidden. An MfPokerDelegate created with the view calls bind on info, entries
 * and featured updates. bind rebuilds the title and lines from the current offer, and
 * onDestroyView destroys both the delegate and the offer.
 */
package com.elmedor.casinog.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elmedor.PokerLobbyManager
import com.elmedor.mf.MfPokerDelegate
import ro.elmedor.casino.R

/**
 * The Progressive Plus offer of the player's money: its name, featured prize and the player's
 * entries, shown again on each update.
 */
class PokerProgressiveFragment : Fragment() {
    private var delegate: MfPokerDelegate? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_poker_form, container, false)
        view.findViewById<View>(R.id.formAction).visibility = View.GONE
        delegate = object : MfPokerDelegate() {
            override fun onProgressivePlusInfoUpdated() = bind()

            override fun onProgressivePlusEntriesUpdated(requestId: Long) = bind()

            override fun onProgressivePlusFeaturedUpdated() = bind()
        }
        PokerLobbyManager.getProgressivePlus()
        return view
    }

    private fun bind() {
        // Updates that arrive with no view, or before there is an offer, are ignored.
        val view = view ?: return
        val offer = PokerLobbyManager.getProgressivePlus() ?: return
        view.findViewById<TextView>(R.id.formTitle).text = offer.name
        view.findViewById<LinearLayout>(R.id.formItems).apply {
            // Clearing first keeps repeated updates from stacking lines: each bind leaves exactly
            // two, the featured prize and the entries text.
            removeAllViews()
            listOf(offer.featured, getString(R.string.poker_entries, offer.entries)).forEach { line ->
                addView(TextView(context).apply { text = line })
            }
        }
    }

    override fun onDestroyView() {
        delegate?.destroy()
        PokerLobbyManager.destroyProgressivePlus()
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance() = PokerProgressiveFragment()
    }
}
