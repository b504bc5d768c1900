package com.elmedor

import com.google.gson.JsonElement

/**
 * Reads an on/off flag of the lobby documents, e.g. a visibility: a boolean, or the text "true"
 * or "false" that a resolved template leaves.
 */
object JsonFlagReader {

    /**
     * A missing flag counts as on.
     */
    @JvmStatic
    fun isEnabled(flag: JsonElement?): Boolean = readBoolean(flag, true)

    /**
     * The flag's value; the default when it is missing or neither a boolean nor "true"/"false".
     */
    @JvmStatic
    fun readBoolean(flag: JsonElement?, default: Boolean): Boolean {
        if (flag == null || !flag.isJsonPrimitive) {
            return default
        }
        val primitive = flag.asJsonPrimitive
        return if (primitive.isBoolean) primitive.asBoolean else primitive.asString.trim().lowercase().toBooleanStrictOrNull() ?: default
    }
}
