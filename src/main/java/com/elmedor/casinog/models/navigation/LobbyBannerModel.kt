package com.elmedor.casinog.models.navigation

import com.google.gson.JsonElement

/**
 * The banner above the casino lobby bar, from the bar's first row: its visibility flag, style
 * name and the CRM zone it shows.
 */
class LobbyBannerModel {
    val visibility: JsonElement? = null
    val style: String? = null
    val data: Data = Data()

    class Data {
        val zone: String = ""
    }
}
