package com.elmedor

import com.elmedor.mf.LobbyRefresher
import com.google.gson.JsonArray

/**
 * Reads the parameters of template keys such as "license:eu|es".
 */
object ParamUtils {

    /** The text after the first ":", or the whole text without one. */
    @JvmStatic
    fun getValue(s: String): String = s.substringAfter(':')

    @JvmStatic
    fun toJsonArray(values: List<String>): JsonArray = JsonArray().apply { values.forEach { add(it) } }

    /** The games the lobby lists for a promotion, by its category or group. */
    @JvmStatic
    fun getCount(promoId: String): Int = LobbyRefresher.getCachedMfCount(promoId) + LobbyRefresher.getCachedPsCount(promoId)
}
