/*
 * Builds the log text for opening a table buy-in, including its request id and description.
 */
package com.elmedor

internal class OpenTableBuyInLogMessage(
    private val requestId: Long,
    private val tableBuyInDesc: String
) : () -> String {
    override fun invoke() =
        "PKR - onOpenTableBuyIn() requestId: $requestId, tableBuyInDesc: $tableBuyInDesc"
}
