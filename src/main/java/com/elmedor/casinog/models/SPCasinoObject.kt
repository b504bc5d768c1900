package com.elmedor.casinog.models

import com.google.gson.JsonObject

/**
 * A casino game as the launch analytics describe it.
 */
data class SPCasinoObject(
    val gameId: Int,
    val variantId: Int,
    val category: String?,
    val provider: String?,
    val group: String?,
    val resumeStatus: String?,
    val categories: List<*>,
    val freePlay: Boolean,
    val options: JsonObject
)
