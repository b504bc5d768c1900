package com.elmedor

/**
 * Which transformers a transform runs: the static ones (fixed for the session, e.g. "system"),
 * the dynamic ones ("dyn"), or both.
 */
enum class TransformMode {
    STATIC_TRANSFORM,
    DYNAMIC_TRANSFORM,
    BOTH_TRANSFORM;

    fun includes(isStatic: Boolean): Boolean = this == BOTH_TRANSFORM || (this == STATIC_TRANSFORM) == isStatic
}
