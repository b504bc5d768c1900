/*
 * Builds a log line from the game id and the message; a null message prints as "null".
 */
package com.elmedor

import com.elmedor.mppoker.GameManager

class GameShowMessageLog(private val gameId: Long,
                         private val message: GameManager.Message?) : () -> String {
    override fun invoke(): String =
        "PKR - onGameShowMessage() gameId: $gameId, message: $message"
}
