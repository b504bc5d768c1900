/*
 * Builds a log line from the game id and the add-stacks flag, rendering the flag through
 * MfLogger.getEmoji when invoked.
 */
package com.elmedor

import com.elmedor.mf.MfLogger

class GameAddStacksOpenLog(private val gameId: Long,
                           private val addStacksOpen: Boolean) : () -> String {
    override fun invoke(): String =
        "PKR - onGameAddStacksOpen() gameId: $gameId, " +
            "addStacksOpen: ${MfLogger.getEmoji(addStacksOpen)}"
}
