/*
 * Builds a log line from the game id and the add-on flag, rendering the flag through
 * MfLogger.getEmoji.
 */
package com.elmedor

import com.elmedor.mf.MfLogger

class GameAddOnOpenLog(private val gameId: Long,
                       private val addOnOpen: Boolean) : () -> String {
    override fun invoke(): String =
        "PKR - onGameAddOnOpen() gameId: $gameId, addOnOpen: ${MfLogger.getEmoji(addOnOpen)}"
}
