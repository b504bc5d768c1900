/*
 * Each row gets a new GameTileViewHolder, bound to the game at its position and to the adapter's
 * screen name.
 */
package com.elmedor

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmedor.mf.CasinoGame

/**
 * The tiles of a list of casino games, launched from the named screen.
 */
open class GamesAdapter(private val screenName: String) : RecyclerView.Adapter<GameTileViewHolder>() {
    private var games: List<CasinoGame> = emptyList()

    fun setGames(games: List<CasinoGame>) {
        this.games = games
        // Every row is rebound, since the new list is not compared with the old one.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = games.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GameTileViewHolder(parent)

    override fun onBindViewHolder(holder: GameTileViewHolder, position: Int) = holder.bind(games[position], screenName)

    /**
     * Drops the click listener that captured the row's old game.
     */
    override fun onViewRecycled(holder: GameTileViewHolder) = holder.release()
}
