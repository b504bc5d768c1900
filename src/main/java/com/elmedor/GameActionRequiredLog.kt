/*
 * Builds a log line from the game id and the action-required flag, rendering the flag through
 * MfLogger.getEmoji each time it is invoked.
 */
package com.elmedor

import com.elmedor.mf.MfLogger

class GameActionRequiredLog(private val gameId: Long,
                            private val actionRequired: Boolean) : () -> String {
    override fun invoke(): String =
        "PKR - onGameActionRequired() gameId: $gameId, " +
            "actionRequired: ${MfLogger.getEmoji(actionRequired)}"
}
