package com.elmedor

import com.elmedor.mf.MfJson
import com.google.gson.JsonObject

/**
 * The message shown for tournament pre-registration, from cfg.tournamentPreRegMessage.
 */
class PreRegMessage(config: JsonObject) {
    val title: String? = MfJson.getString(config, "title")
    val text: String? = MfJson.getString(config, "text")
}
