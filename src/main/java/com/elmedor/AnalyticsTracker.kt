/*
 * Every tracking helper ends in track, which checks the flag on each call and logs the event name
 * with its property map. Helpers such as gameProperties and sourceProperties build keyed pairs
 * that propertiesOf merges into one map. Apart from events, a synchronized map keeps a
 * RequestContext for each request id: registerRequest or trackRequest fills it and
 * getRequestContext reads it back.
 */
package com.elmedor

import com.elmedor.casinog.models.SPCasinoObject
import com.elmedor.mf.FeatureFlags
import com.elmedor.mf.LogModule
import com.elmedor.mf.MfLogger
import com.elmedor.mppoker.GameItem

/**
 * The engine's usage events: a name and its properties. No analytics service is linked in, so
 * each event goes to the log; the configuration's "analytics" flag (on by default) turns them off.
 */
object AnalyticsTracker {

    val instance: AnalyticsTracker
        get() = this

    /**
     * The flag is asked on every event, so tracking follows whatever FeatureFlags reports at that
     * moment.
     */
    fun isEnabled(): Boolean = FeatureFlags.isEnabled("analytics", true)

    fun track(event: String, properties: Map<String, Any?>) {
        if (isEnabled()) {
            // The map prints through its toString: track("Click", mapOf("element" to "deposit"))
            // logs "track Click {element=deposit}".
            MfLogger.info(this, LogModule.GENERAL) { "track $event $properties" }
        }
    }

    /**
     * A null title stays in the map as a key with a null value and is logged as "title=null".
     */
    fun trackError(errorKey: String, title: String?, message: String, context: String) =
        track("Error", mapOf("key" to errorKey, "title" to title, "message" to message, "context" to context))

    fun trackError(message: String) = track("Error", mapOf("message" to message))

    fun trackEvent(event: String, properties: Map<String, Any?>) = track(event, properties)

    fun gamePropertiesForId(gameId: Int): Map<String, Any?> = mapOf("gameId" to gameId)

    fun gamePropertiesForItem(item: GameItem): Map<String, Any?> =
        mapOf("gameId" to item.primaryId, "name" to item.name, "type" to item.type, "buyIn" to item.buyIn)

    fun trackClick(element: String) = track("Click", mapOf("element" to element))

    fun trackScreen(screen: String) = track("Screen View", mapOf("screen" to screen))

    fun trackEvent(event: String) = track(event, emptyMap())

    fun trackFieldShown(field: String) = track("Field Shown", mapOf("field" to field))

    fun trackInput(field: String, type: InputEvent.Type, value: String) =
        track("Input", mapOf("field" to field, "type" to type.name, "value" to value))

    /**
     * The same id registered again replaces its earlier context.
     */
    fun registerRequest(requestId: Long, context: String, info: String) = trackRequest(requestId, context, info)

    /**
     * What a server request was for, kept by its id so that the server's error for it is reported
     * under that context.
     */
    class RequestContext(val context: String, val info: String) {
        // Starts false and nothing in this class changes it; callers set it on the context they
        // get from getRequestContext.
        var isReported = false
    }

    private val requestContexts = HashMap<Long, RequestContext>()

    @Synchronized
    fun trackRequest(requestId: Long, context: String, info: String) {
        requestContexts[requestId] = RequestContext(context, info)
    }

    /**
     * Null for an id that was never registered.
     */
    @Synchronized
    fun getRequestContext(requestId: Long): RequestContext? = requestContexts[requestId]

    fun trackLobbyItem(variant: String?) = track("Lobby Item", mapOf("item" to variant))

    fun trackLobbyCategory(category: String) = track("Lobby Category", mapOf("category" to category))

    /**
     * Options go in as their string form, not as the object itself.
     */
    fun gameProperties(game: SPCasinoObject): Pair<String, Any?> = "game" to mapOf(
        "gameId" to game.gameId, "variantId" to game.variantId, "category" to game.category,
        "provider" to game.provider, "group" to game.group, "resumeStatus" to game.resumeStatus,
        "categories" to game.categories, "freePlay" to game.freePlay, "options" to game.options.toString()
    )

    fun sourceProperties(place: String?, section: String?): Pair<String, Any?> =
        "source" to mapOf("place" to place, "section" to section)

    /**
     * With a repeated key the later pair wins. For example, gameProperties(g) and
     * sourceProperties("lobby", "top") give {game={...}, source={place=lobby, section=top}}.
     */
    fun propertiesOf(pairs: Array<Pair<String, Any?>>): Map<String, Any?> = mapOf(*pairs)
}
