/*
 * Builds the log text for an error while opening a tournament.
 */
package com.elmedor

import com.elmedor.mppoker.Error

internal class OpenTournamentErrorLogMessage(
    private val error: Error
) : () -> String {
    override fun invoke() = "PKR - onOpenTournamentError() error: $error"
}
