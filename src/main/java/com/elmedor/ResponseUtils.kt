package com.elmedor

import android.util.Patterns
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

    /**
     * The local check of an email address: 0 for a well-formed one, 1 for none, 2 for a malformed one.
     */
    @JvmStatic
    fun checkEmail(email: String?): Int = when {
        email.isNullOrBlank() -> 1
        Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches() -> 0
        else -> 2
    }
}
