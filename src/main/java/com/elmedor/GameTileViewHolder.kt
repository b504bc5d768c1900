/*
 * Makes a full-width TextView the tile. bind sets the game's name and a click that starts a
 * PendingLaunch of that game from the given screen. release clears that click.
 */
package com.elmedor

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elmedor.mf.CasinoGame

/**
 * A casino game's tile: its name on a plain tile; a tap launches the game.
 */
class GameTileViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(TextView(parent.context).apply {
    /**
     * The height is 96 dp in pixels, truncated: at density 2.75 it is 264.
     */
    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (96 * parent.resources.displayMetrics.density).toInt())
    gravity = Gravity.CENTER
    setBackgroundColor(Color.rgb(0x1b, 0x5e, 0x20))
    setTextColor(Color.WHITE)
}) {

    fun bind(game: CasinoGame, screenName: String) {
        (itemView as TextView).text = game.name
        itemView.setOnClickListener { LaunchManager.startLaunch(PendingLaunch(game, screenName), null) }
    }

    fun release() {
        itemView.setOnClickListener(null)
    }
}
