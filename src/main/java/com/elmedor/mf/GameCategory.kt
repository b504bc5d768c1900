package com.elmedor.mf

import com.elmedor.KeyedItem
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * A casino game category of the configuration's "games" entries.
 */
open class GameCategory(private val key: String, val config: JsonObject) : KeyedItem {

    override fun getKey(): String = key

    companion object {
        /**
         * Null unless the entry is an object.
         */
        @JvmStatic
        fun fromJson(key: String, value: JsonElement?): GameCategory? =
            value?.takeIf { it.isJsonObject }?.let { GameCategory(key, it.asJsonObject) }
    }
}
