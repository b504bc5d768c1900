/*
 * Builds a log line for a side game update from all seven values given to the constructor, and
 * builds the text only when invoked.
 */
package com.elmedor

import com.elmedor.mf.MfLogger
import com.elmedor.mppoker.PKRSideGameStatusType
import com.elmedor.mppoker.PKRSideGameType

class SideGameUpdatedLog(private val gameId: Long,
                         private val visible: Boolean,
                         private val showNudge: Boolean,
                         private val topText: String?,
                         private val bottomText: String?,
                         private val gameType: PKRSideGameType?,
                         private val gameStatus: PKRSideGameStatusType?) : () -> String {
    /**
     * Only the visible and showNudge flags go through MfLogger.getEmoji; the nullable texts and
     * enum values go straight into string templates, so a null one shows as "null", for example
     * "topText: null".
     */
    override fun invoke(): String =
        "PKR - onSideGameUpdated() gameId: $gameId, " +
            "visible: ${MfLogger.getEmoji(visible)}, " +
            "showNudge: ${MfLogger.getEmoji(showNudge)}, " +
            "topText: $topText, bottomText: $bottomText, " +
            "gameType: $gameType, " +
            "gameStatus: $gameStatus"
}
