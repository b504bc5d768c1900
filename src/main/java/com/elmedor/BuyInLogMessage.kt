/*
 * Builds the buy-in log text from a request id and message.
 */
package com.elmedor

internal class BuyInLogMessage(
    private val requestId: Long,
    private val message: String
) : () -> String {
    override fun invoke() = "PKR - onBuyIn() requestId: $requestId, message: $message"
}
