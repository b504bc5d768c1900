/*
 * Shows the current buy-in's game: its name as the title and a leave button. If a game item
 * exists, the table service is told that the game opened, with mode 1 for play money and 0
 * otherwise. A poker delegate closes the screen when a game closes. The delegate is destroyed with
 * the view.
 */
package com.elmedor.casinog.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elmedor.FragmentNavigator
import com.elmedor.GameTable
import com.elmedor.PokerLobbyManager
import com.elmedor.mf.MfPokerDelegate
import com.elmedor.mf.MfTableServiceDelegate
import ro.elmedor.casino.R

/**
 * The game the player sits at (the current buy-in's table); it tells the table service that the
 * game opened (poker mode 1 for play money). Its button leaves the table, which closes the screen.
 */
class MfTournamentInPlayRootFragment : Fragment() {
    private var delegate: MfPokerDelegate? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_poker_form, container, false)
        // With no buy-in provider or game item, the title is null and the table service is not
        // notified.
        val item = PokerLobbyManager.getBuyInProvider()?.gameItem
        view.findViewById<TextView>(R.id.formTitle).text = item?.name
        view.findViewById<Button>(R.id.formAction).apply {
            setText(R.string.poker_leave)
            // The provider is looked up again at tap time, and nothing happens if there is none.
            setOnClickListener { PokerLobbyManager.getBuyInProvider()?.leave() }
        }
        delegate = object : MfPokerDelegate() {
            // Closes the screen for any closed game, whatever its id.
            override fun onGameClosed(gameId: Long) {
                FragmentNavigator.close(this@MfTournamentInPlayRootFragment)
            }
        }
        if (item != null) {
            MfTableServiceDelegate.notifyGameOpened(GameTable(item), if (item.isPlayMoney) 1 else 0)
        }
        return view
    }

    override fun onDestroyView() {
        // Stops the delegate together with the view it was created with.
        delegate?.destroy()
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(showRegisterButton: Boolean) = MfTournamentInPlayRootFragment()
    }
}
