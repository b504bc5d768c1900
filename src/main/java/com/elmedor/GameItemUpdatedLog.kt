/*
 * Gives a log line naming the game id whose item was updated.
 */
package com.elmedor

class GameItemUpdatedLog(private val gameId: Long) : () -> String {
    override fun invoke(): String =
        "PKR - onGameItemUpdated() gameId: $gameId"
}
