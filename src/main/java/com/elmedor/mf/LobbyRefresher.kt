package com.elmedor.mf

import com.elmedor.LaunchManager
import com.google.gson.JsonObject

/**
 * The casino games the lobby knows, by game code and by game and variant id ("gId", "vId"), as the
 * casino web services list them for "cfg.casino_games_query".
 */
object LobbyRefresher {

    private val gamesByCode = HashMap<String, JsonObject>()
    private val codesByVariant = HashMap<String, LinkedHashSet<String>>()

    @JvmStatic
    fun findGame(code: String): JsonObject? = gamesByCode[code]

    @JvmStatic
    fun getVariantCodes(gameId: Long, variantId: Long): Set<String> = codesByVariant["$gameId:$variantId"] ?: LinkedHashSet()

    @JvmStatic
    fun refresh() {
        val query = MfJson.toStringOr(MfLobbyServiceExt.getElement("cfg", "casino_games_query"), "{}")
        LaunchManager.getGamesForCategory(query, "query.casino-games") { _, response, error ->
            if (error == null && response is JsonObject) {
                gamesByCode.clear()
                codesByVariant.clear()
                for (entry in MfJson.getArray(response, "data")) {
                    val code = MfJson.getString(entry, "code") ?: continue
                    gamesByCode[code] = entry.asJsonObject
                    codesByVariant.getOrPut("${MfJson.getLong(entry, "gId", 0)}:${MfJson.getLong(entry, "vId", 0)}") { LinkedHashSet() }.add(code)
                }
            }
        }
    }
}
