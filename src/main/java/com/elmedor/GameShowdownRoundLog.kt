/*
 * Builds a log line from the game id and the showdown-round flag, rendering the flag through
 * MfLogger.getEmoji when invoked.
 */
package com.elmedor

import com.elmedor.mf.MfLogger

class GameShowdownRoundLog(private val gameId: Long,
                           private val showdownRound: Boolean) : () -> String {
    override fun invoke(): String =
        "PKR - onGameShowdownRound() gameId: $gameId, " +
            "showdownRound: ${MfLogger.getEmoji(showdownRound)}"
}
