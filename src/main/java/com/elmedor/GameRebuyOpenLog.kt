/*
 * Builds a log line from the game id and the rebuy flag, rendering the flag through
 * MfLogger.getEmoji.
 */
package com.elmedor

import com.elmedor.mf.MfLogger

class GameRebuyOpenLog(private val gameId: Long,
                       private val rebuyOpen: Boolean) : () -> String {
    override fun invoke(): String =
        "PKR - onGameRebuyOpen() gameId: $gameId, rebuyOpen: ${MfLogger.getEmoji(rebuyOpen)}"
}
