/*
 * Lists PokerLobbyManager's tournament tickets, one TextView per ticket with its id and expiry
 * date, in a form whose button opens the lobby category of games the tickets can be used for. The
 * tickets are read once, when the view is created, so tickets that arrive later show only when the
 * view is built again. With no tickets the form has only its title and the button.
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
import com.elmedor.mf.MfScreenNames
import ro.elmedor.casino.R
import java.util.Date

/**
 * The account's unexpired tournament tickets, each with its expiry; its button lists the games the
 * tickets buy into.
 */
class TournamentTicketsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_poker_form, container, false)
        view.findViewById<TextView>(R.id.formTitle).setText(R.string.poker_tickets)
        val items = view.findViewById<LinearLayout>(R.id.formItems)
        PokerLobbyManager.tournamentTickets.forEach { ticket ->
            items.addView(TextView(inflater.context).apply {
                // expireAt is in seconds and is scaled by 1000 for Date, e.g. 1700000000 becomes
                // 1700000000000 ms; only the date, in the device's date format, is shown.
                text = getString(R.string.poker_ticket, ticket.id, DateFormat.getDateFormat(inflater.context).format(Date(ticket.expireAt * 1000)))
            })
        }
        view.findViewById<Button>(R.id.formAction).apply {
            setText(R.string.poker_ticket_games)
            setOnClickListener {
                // The same action the single-ticket screen sends: the branded lobby in ADAPT mode,
                // narrowed to the poker-allgamesfortickets category.
                val action = ScreenActionHandler.createScreenActionWithMode("sn.branded.lobby", MfScreenNames.MfPresentationMode.ADAPT)
                action.addProperty("category_id", "poker-allgamesfortickets")
                Navigator2.getInstance().navigate(this@TournamentTicketsFragment, action)
            }
        }
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance() = TournamentTicketsFragment()
    }
}
