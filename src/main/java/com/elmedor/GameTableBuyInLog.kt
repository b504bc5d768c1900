/*
 * Builds a log line from the game id, the possibly null buy-in description and the show flag, with
 * the flag rendered through MfLogger.getEmoji.
 */
package com.elmedor

import com.elmedor.mf.MfLogger

class GameTableBuyInLog(private val gameId: Long,
                        private val tableBuyInDesc: String?,
                        private val show: Boolean) : () -> String {
    override fun invoke(): String =
        "PKR - onGameTableBuyIn() gameId: $gameId, tableBuyInDesc: $tableBuyInDesc, " +
            "show: ${MfLogger.getEmoji(show)}"
}
