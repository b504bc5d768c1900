package com.elmedor

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.elmedor.mppoker.GameItem

/**
 * The row of one game of a poker list; a click hands the game to the callback.
 */
abstract class GameItemHolder(view: View) : LobbyHolder(view) {

    interface Callback {
        fun onItemClicked(gameItem: GameItem)
    }

    abstract fun bind(item: GameItem, callback: Callback)

    /** Tells the rows of a list's new games from those of its old ones. */
    class GameDiffCallback(private val newItems: List<GameItem>, private val oldItems: List<GameItem>) : DiffUtil.Callback() {

        override fun getOldListSize() = oldItems.size

        override fun getNewListSize() = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldItems[oldItemPosition].areItemsTheSame(newItems[newItemPosition])

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldItems[oldItemPosition].areContentsTheSame(newItems[newItemPosition])
    }
}
