package com.elmedor.casinog.models.navigation

import com.google.gson.JsonElement

/**
 * One tab of the casino lobby bar, from the "navigation_items" of the lobby bar's rows: its title,
 * icon and style names, the category it shows (with the filter tags of its games), the analytics
 * screen name and its visibility flag.
 */
class LobbyTabModel {
    val title: String? = null
    val icon: String? = null
    val style: String? = null
    val categoryId: String = ""
    val filter: String = ""
    val gaiScreenName: String = ""
    val visibility: JsonElement? = null
}
