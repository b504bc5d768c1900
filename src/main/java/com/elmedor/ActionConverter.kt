package com.elmedor

import com.google.gson.JsonObject

/**
 * A lobby item's action as a screen action: a copy, marked as one when it is not.
 */
object ActionConverter {
    @JvmStatic
    fun convert(action: JsonObject): JsonObject =
        action.deepCopy().apply { if (!has("uuid")) addProperty("uuid", "action-sn-show") }
}
