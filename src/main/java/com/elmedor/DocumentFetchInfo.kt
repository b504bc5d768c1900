package com.elmedor

/**
 * How one ACMS document request went, as app health attributes.
 */
class DocumentFetchInfo(
    private val successful: Boolean,
    private val updated: Boolean,
    private val docName: String,
    private val durationMillis: Long
) {
    fun toAttributes(): Map<String, Any> =
        mapOf("doc" to docName, "successful" to successful, "updated" to updated, "duration" to durationMillis)
}
