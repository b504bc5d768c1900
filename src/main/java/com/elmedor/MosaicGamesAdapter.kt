package com.elmedor

import com.elmedor.casinog.models.mosaic.Pattern
import com.elmedor.mf.CasinoGame
import com.google.gson.JsonObject

/**
 * The tiles of a mosaic row: a category's games, at most one per slot of the row's pattern,
 * launched from the category's screen.
 */
class MosaicGamesAdapter(
    categoryId: String,
    lobbyJson: JsonObject,
    pattern: Pattern?,
    games: List<CasinoGame>,
    resumed: Boolean,
    slotCount: Int,
    sectionTitle: String?,
    offTags: String?
) : GamesAdapter("sn.all-games-$categoryId") {
    init {
        setGames(games)
    }
}
