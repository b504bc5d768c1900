package com.elmedor.mf

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

// Kotlin forms of the MfJson readers: a missing or mistyped value gives the default, an empty
// object or array.

fun JsonElement?.optJsonObject(key: String): JsonObject = MfJson.getObject(this, key)

fun JsonElement?.optJsonArray(key: String): JsonArray = MfJson.getArray(this, key)

fun JsonElement?.optString(key: String): String? = MfJson.getString(this, key)

fun JsonElement?.optInt(key: String, defaultValue: Int): Int = MfJson.getInt(this, key, defaultValue)

fun JsonElement?.asStringOrDefault(defaultValue: String): String = MfJson.asStringOrDefault(this, defaultValue)

/**
 * The text at key for that name, where key holds texts by name; else the key's own text, or "".
 */
fun JsonElement?.optStringOrDefault(key: String, name: String): String =
    MfJson.getString(MfJson.getElement(this, key), name) ?: MfJson.getString(this, key).orEmpty()

fun JsonElement?.toJsonArray(): JsonArray = MfJson.toArray(this)
