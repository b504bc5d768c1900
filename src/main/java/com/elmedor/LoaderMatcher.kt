package com.elmedor

import com.google.gson.JsonObject

/**
 * Finds the game loader whose "match" fields all equal the game's fields, e.g. a loader with
 * "match": {"vendor": "netent"} for every game of that vendor.
 */
object LoaderMatcher {

    /**
     * The first such loader, or an empty object.
     */
    fun match(loaders: JsonObject, game: JsonObject): JsonObject {
        for ((_, loader) in loaders.entrySet()) {
            val criteria = loader.takeIf { it.isJsonObject }?.asJsonObject?.get("match")
            if (criteria != null && criteria.isJsonObject && criteria.asJsonObject.size() > 0 &&
                criteria.asJsonObject.entrySet().all { (field, value) -> game.get(field) == value }
            ) {
                return loader.asJsonObject
            }
        }
        return JsonObject()
    }
}
