package com.elmedor

import android.view.View
import android.widget.TextView
import com.elmedor.casinog.views.StyleApplier
import com.elmedor.mf.CurrencyInfo
import com.elmedor.mf.UserInfo
import com.elmedor.mppoker.GameItem
import ro.elmedor.casino.R

/**
 * A game's tile: its name, its stakes or variant with the players seated, and its buy-in, in the
 * style of its kind. A tile is at least defaultHeight high.
 */
class TileHolder(
    view: View,
    private val listKey: String,
    private val styleKey: String,
    private val typeToken: String,
    defaultHeight: Int,
) : GameItemHolder(view) {
    private val name: TextView = view.findViewById(R.id.tileName)
    private val details: TextView = view.findViewById(R.id.tileDetails)
    private val buyIn: TextView = view.findViewById(R.id.tileBuyIn)

    init {
        view.minimumHeight = defaultHeight
        StyleApplier.apply(view, styleKey)
    }

    override fun bind(item: GameItem, callback: Callback) {
        name.text = item.name
        val kind = if (typeToken == "cash") item.stakes else FilterValueParser.fromGameType(item.gameType)
        details.text = "$kind · ${item.players}/${item.seats}"
        buyIn.text = UserInfo.formatAmount(item.buyIn, CurrencyInfo(item.currency), 2, 0, emptyList(), emptyList())
        itemView.setOnClickListener { callback.onItemClicked(item) }
    }
}
