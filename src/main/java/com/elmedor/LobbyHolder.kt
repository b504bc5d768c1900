package com.elmedor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of a poker list: a game's tile or one of the list's special rows (empty state, load more,
 * footer). Each hook does nothing unless overridden.
 */
abstract class LobbyHolder(view: View) : RecyclerView.ViewHolder(view) {

    open fun setSelectionMode(selectionMode: Boolean) { }

    open fun onAttached() { }

    open fun onDetached() { }

    open fun onRecycled() { }

    open fun bindSpecial(position: Int, item: Any?, flags: Int) { }
}
