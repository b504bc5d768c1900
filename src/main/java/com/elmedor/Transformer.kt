package com.elmedor

/**
 * Resolves the template keys of one group (its key, e.g. "dyn") to values. A transformer is
 * dynamic unless it says it is static.
 */
interface Transformer {
    val key: String

    /**
     * True when the values stay fixed for the session, so a static transform resolves them.
     */
    fun staticTransformer(): Boolean = false

    fun transform(s: String): String
}
