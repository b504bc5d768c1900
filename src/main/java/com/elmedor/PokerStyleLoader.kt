package com.elmedor

import com.google.gson.JsonObject

/**
 * The poker lobby's configuration and styling from the lobby configuration, taken again each time
 * a configuration is applied with poker on.
 */
object PokerStyleLoader {

    var config: JsonObject = JsonObject()
        private set
    var styling: JsonObject = JsonObject()
        private set

    @JvmStatic
    fun load(pokerConfig: JsonObject, pokerStyling: JsonObject) {
        config = pokerConfig
        styling = pokerStyling
    }
}
