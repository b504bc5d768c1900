/*
 * Shared helpers for race prize rows: the user's standing in a race, and a prize shown as an icon
 * plus text for its PrizeType. Subclasses call setPrize with their own views, and both views may
 * be null.
 */
package com.elmedor

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elmedor.mf.MfCurrency
import com.elmedor.mf.MfFormatter
import com.elmedor.mf.casinoraces.MfCasinoRacesProvider
import com.elmedor.mf.casinoraces.models.MfCasinoRace
import com.elmedor.mf.casinoraces.models.MfLeaderboard
import com.elmedor.mf.casinoraces.models.PrizeType
import ro.elmedor.casino.R

abstract class PrizeViewHolder(view: View) : BaseViewHolder(view) {
    protected val placeholder = "-"

    protected fun findUserStanding(race: MfCasinoRace): MfLeaderboard {
        // A match is found only when the race is registered and the user's race list has the same
        // id. Otherwise the standing is an empty MfLeaderboard with zero values.
        val userRace = MfCasinoRacesProvider.getUserRaces().find { race.isRegistered && it.id == race.id}
        return userRace?.getUserRaceStanding() ?: MfLeaderboard("", 0, 0, null, 0, false)
    }

    protected fun setPrize(prizeType: PrizeType, currency: String, prize: Long, textView: TextView?, imageView: ImageView? = null) {
        when (prizeType) {
            PrizeType.IB -> {
                imageView?.visibility = View.VISIBLE
                imageView?.setImageResource(R.drawable.ic_ticket)
                // The prize is divided by 100 with integer division, so 250 is shown as "2".
                textView?.text = (prize / 100).toString()
            }
            PrizeType.FSB -> {
                imageView?.visibility = View.VISIBLE
                imageView?.setImageResource(R.drawable.ic_fsb_prize)
                textView?.text = prize.toString()
            }
            PrizeType.CASH -> {
                imageView?.visibility = View.VISIBLE
                imageView?.setImageResource(R.drawable.ic_cash_prize)
                // Cash uses the currency's formatting, looked up from its code.
                textView?.text = MfFormatter.formatAmount(prize, MfCurrency.fromCode(currency), 1, 0)
            }
            else -> {
                // Any other prize type hides the icon and shows the "-" placeholder.
                imageView?.visibility = View.GONE
                textView?.text = placeholder
            }
        }
    }
}
