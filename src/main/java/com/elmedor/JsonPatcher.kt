package com.elmedor

import com.fasterxml.jackson.databind.JsonNode
import com.flipkart.zjsonpatch.JsonPatch

/**
 * Applies a JSON patch (RFC 6902, a list of operations) to a document, in place.
 */
object JsonPatcher {

    fun merge(patch: JsonNode, target: JsonNode) {
        JsonPatch.applyInPlace(patch, target)
    }
}
