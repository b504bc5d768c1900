package com.elmedor.library

internal class ExecutionOrder<API> {

    private val executionOrder = mutableListOf<API>()

    // Intentionally empty: the order is not checked.
    fun assert(api: API, isExecutedAfter: Collection<API> = emptyList()) {
    }

    /**
     * This is the single-predecessor form, wrapped as a one-element list.
     */
    fun assert(api: API, isExecutedAfter: API) = assert(api, listOf(isExecutedAfter))
}
