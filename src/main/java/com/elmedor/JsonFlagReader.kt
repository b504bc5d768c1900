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
    fun isEnabled(flag: JsonElement?): Boolean {
        if (flag == null || !flag.isJsonPrimitive) {
            return true
        }
        val primitive = flag.asJsonPrimitive
        return if (primitive.isBoolean) primitive.asBoolean else !"false".equals(primitive.asString.trim(), ignoreCase = true)
    }

    /**
     * As isEnabled, with the value a missing flag stands for.
     */
    @JvmStatic
    fun readFlag(flag: JsonElement?, defaultValue: Boolean): Boolean =
        if (flag == null || !flag.isJsonPrimitive) defaultValue else isEnabled(flag)
}
