/*
 * Builds the log text naming the request id of an entries update.
 */
package com.elmedor

internal class EntriesUpdatedLogMessage(
    private val requestId: Long
) : () -> String {
    override fun invoke() = "PKR - onEntriesUpdated() requestId: $requestId"
}
