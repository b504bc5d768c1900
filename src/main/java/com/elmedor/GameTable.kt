package com.elmedor

import com.elmedor.mppoker.GameItem

/**
 * A poker table the player has opened; analytics track real-money tables only.
 */
class GameTable(val gameItem: GameItem?) {

    fun shouldTrack(): Boolean = gameItem?.isPlayMoney == false

    fun isCashGame(): Boolean = gameItem?.type == "cash"

    fun isTournament(): Boolean = gameItem?.isTournament == true
}
