/*
 * Builds the log text for opening a table from its request id and description.
 */
package com.elmedor

internal class OpenTableLogMessage(
    private val requestId: Long,
    private val tableDesc: String
) : () -> String {
    override fun invoke() = "PKR - onOpenTable() requestId: $requestId, tableDesc: $tableDesc"
}
