package com.elmedor

import com.google.gson.JsonObject

/**
 * Reading the server's asynchronous responses.
 */
object ResponseUtils {

    /**
     * A map response as it is, a JSON object as a map of its members' texts; null otherwise.
     */
    @JvmStatic
    fun asMap(response: Any?): Map<*, *>? = when (response) {
        is Map<*, *> -> response
        is JsonObject -> response.entrySet().associate { (key, value) ->
            key to if (value.isJsonPrimitive) value.asString else value.toString()
        }
        else -> null
    }
}
