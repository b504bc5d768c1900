/*
 * Builds the log text for a completed leave, with its request id.
 */
package com.elmedor

internal class LeaveLogMessage(
    private val requestId: Long
) : () -> String {
    override fun invoke() = "PKR - onLeave() requestId: $requestId"
}
