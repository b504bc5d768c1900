/*
 * Builds a log line from the game id and the id of the message to hide.
 */
package com.elmedor

class GameHideMessageLog(private val gameId: Long,
                         private val messageId: Long) : () -> String {
    override fun invoke(): String =
        "PKR - onGameHideMessage() gameId: $gameId, messageId: $messageId"
}
