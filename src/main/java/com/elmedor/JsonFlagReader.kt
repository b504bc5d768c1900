package com.elmedor

import com.google.gson.JsonElement

/**
 * Reads an on/off flag of the lobby documents, e.g. a visibility: a boolean, or the text "true"
 * or "false" that a resolved template leaves.
 */
object JsonFlagReader {

    /**
     * A missing or unreadable flag gives the default, on unless the caller says otherwise.
     */
    @JvmStatic
    @JvmOverloads
    fun readFlag(flag: JsonElement?, defaultValue: Boolean = true): Boolean {
        if (flag == null || !flag.isJsonPrimitive) {
            return defaultValue
        }
        val primitive = flag.asJsonPrimitive
        return when {
            primitive.isBoolean -> primitive.asBoolean
            primitive.asString.trim().equals("true", ignoreCase = true) -> true
            primitive.asString.trim().equals("false", ignoreCase = true) -> false
            else -> defaultValue
        }
    }
}
