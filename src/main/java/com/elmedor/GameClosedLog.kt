/*
 * Gives a log line naming the closed game's id when invoked.
 */
package com.elmedor

class GameClosedLog(private val gameId: Long) : () -> String {
    override fun invoke(): String =
        "PKR - onGameClosed() gameId: $gameId"
}
