package com.elmedor.mf

import com.elmedor.ChangeNotifier
import com.elmedor.EndpointListener
import com.elmedor.LaunchManager
import com.google.gson.JsonObject

/**
 * The casino games the lobby knows, by game code and by game and variant id ("gId", "vId"), as the
 * casino web services list them for "cfg.casino_games_query", and whether the session's free
 * spins are known.
 */
object LobbyRefresher {

    private val gamesByCode = LinkedHashMap<String, JsonObject>()
    private val codesByVariant = HashMap<String, LinkedHashSet<String>>()
    private var freeSpinsReady = false

    /**
     * The server's free spins of the session have arrived; a logout waits for the next ones.
     * The games are listed when the server's games are ready.
     */
    private val freeSpinsListener = object : EndpointListener() {
        override fun onEventGamesReady() {
            refresh()
        }

        override fun onEventFreeSpinsUpdated() {
            freeSpinsReady = true
        }

        override fun onEventLogout() {
            freeSpinsReady = false
        }
    }

    @JvmStatic
    fun isFreeSpinsReady(): Boolean = freeSpinsReady

    /**
     * Listens from now on; a session whose games are ready already has its games listed at once.
     */
    @JvmStatic
    fun start() {
        if (LobbyEventBus.isGamesReady()) refresh()
    }

    @JvmStatic
    fun findGame(code: String): JsonObject? = gamesByCode[code]

    /** Whether the game's variant is in the category (one of its "categories"). */
    private fun inCategory(game: JsonObject, categoryId: String?) =
        MfJson.toArray(MfJson.getValue(game, "variant.categories")).any { MfJson.toStringOrNull(it) == categoryId }

    /**
     * The listed games of a lobby category (of their variant's "categories"), in list order.
     */
    @JvmStatic
    fun getCategoryGames(categoryId: String?): List<CasinoGame> = gamesByCode.values
        .filter { inCategory(it, categoryId) }
        .map { CasinoGame(it) }

    /**
     * The listed games whose name holds the text, in list order; none for a blank text.
     */
    @JvmStatic
    fun searchGames(text: String): List<CasinoGame> = if (text.isBlank()) emptyList()
        else gamesByCode.values.map { CasinoGame(it) }.filter { it.name?.contains(text.trim(), ignoreCase = true) == true }

    /**
     * A casino category's name (cfg.casino_categories.<category>); the category itself without one.
     */
    @JvmStatic
    fun getCategoryTitle(categoryId: String): String =
        MfJson.toStringOr(MfLobbyServiceExt.getElement("cfg", "casino_categories", categoryId), categoryId)

    /**
     * A lobby page id as a number; 0 when it is missing or not a number.
     */
    @JvmStatic
    fun parseInt(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0

    /**
     * The listed games in a promotion's category (of their variant's "categories"), e.g. "new".
     */
    @JvmStatic
    fun getCachedMfCount(promoId: String): Int =
        gamesByCode.values.count { inCategory(it, promoId) }

    /**
     * The listed games in a promotion's group ("group"), e.g. "reels".
     */
    @JvmStatic
    fun getCachedPsCount(promoId: String): Int = gamesByCode.values.count { MfJson.getString(it, "group") == promoId }

    /**
     * The listed games of a developer, by its tag ("provider") or name ("vendor"), in list order.
     */
    @JvmStatic
    fun getDeveloperItems(tag: String): List<CasinoGame> =
        gamesByCode.values.map { CasinoGame(it) }.filter { it.provider == tag || it.vendor == tag }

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
                ChangeNotifier.notifyChanged()
            }
        }
    }
}
