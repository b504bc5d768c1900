package com.elmedor

import com.elmedor.mppoker.BuyInProvider

/**
 * The buy-in's limits as the poker client gave them for the current table.
 */
class TournamentInfoHolder(val info: BuyInProvider.Info?) {

    val isSitAndGoItem: Boolean
        get() = info?.isSitAndGo == true
}
