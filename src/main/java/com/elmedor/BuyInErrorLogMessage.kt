/*
 * Builds the buy-in error log text, only when invoked.
 */
package com.elmedor

import com.elmedor.mppoker.Error

internal class BuyInErrorLogMessage(
    private val error: Error
) : () -> String {
    override fun invoke() = "PKR - onBuyInError() error: $error"
}
