/*
 * Builds the log text for an unregistration, with its request id.
 */
package com.elmedor

internal class UnregisteredLogMessage(
    private val requestId: Long
) : () -> String {
    override fun invoke() = "PKR - onUnregistered() requestId: $requestId"
}
