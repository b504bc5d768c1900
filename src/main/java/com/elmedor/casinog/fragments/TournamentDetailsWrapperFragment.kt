/*
 * Builds a form for PokerLobbyManager's current tournament entirely in onCreateView: the title,
 * one line with the formatted buy-in and player count, one with the start date, and one line per
 * award, all added as plain TextViews. When there is no current item the form stays empty, but the
 * register button is still set up. The button hands an sn.buyin-tourn screen action to Navigator2,
 * which decides what opens.
 */
package com.elmedor.casinog.fragments

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elmedor.Navigator2
import com.elmedor.PokerLobbyManager
import com.elmedor.ScreenActionHandler
import com.elmedor.mf.CurrencyInfo
import com.elmedor.mf.UserInfo
import ro.elmedor.casino.R
import java.util.Date

/**
 * The tournament the player opened (PokerLobbyManager's current item): its name, buy-in, players,
 * start and prizes; its button asks for the tournament's buy-in.
 */
class TournamentDetailsWrapperFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_poker_form, container, false)
        val item = PokerLobbyManager.getCurrentItem()?.gameItem
        val items = view.findViewById<LinearLayout>(R.id.formItems)
        if (item != null) {
            view.findViewById<TextView>(R.id.formTitle).text = item.name
            // The buy-in is formatted in the tournament's own currency, built from its currency
            // string.
            val buyIn = UserInfo.formatAmount(item.buyIn, CurrencyInfo(item.currency), 2, 0, emptyList(), emptyList())
            // Date takes milliseconds, so startTime is held in seconds and scaled by 1000, e.g.
            // 1700000000 becomes 1700000000000; getDateFormat shows only the date. The awards
            // follow these two fixed lines in their own order.
            val lines = listOf(getString(R.string.poker_tournament_line, buyIn, item.players),
                DateFormat.getDateFormat(inflater.context).format(Date(item.startTime * 1000))) + item.awards
            lines.forEach { line -> items.addView(TextView(inflater.context).apply { text = line }) }
        }
        view.findViewById<Button>(R.id.formAction).apply {
            setText(R.string.poker_register)
            setOnClickListener {
                Navigator2.getInstance().navigate(this@TournamentDetailsWrapperFragment, ScreenActionHandler.createScreenAction("sn.buyin-tourn"))
            }
        }
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance() = TournamentDetailsWrapperFragment()
    }
}
