/*
 * Builds the log text for opening a tournament, with its request id and tournament description.
 */
package com.elmedor

internal class OpenTournamentLogMessage(
    private val requestId: Long,
    private val tournamentDesc: String
) : () -> String {
    override fun invoke() =
        "PKR - onOpenTournament() requestId: $requestId, tournamentDesc: $tournamentDesc"
}
