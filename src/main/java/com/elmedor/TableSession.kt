package com.elmedor

import com.elmedor.mppoker.BuyInProvider
import com.elmedor.mppoker.GameItem

/**
 * A poker table or tournament the player opens: its table id (0 until the lobby gives one), the
 * list's item, and the buy-in provider while a buy-in runs.
 */
class TableSession @JvmOverloads constructor(
    val id: Long,
    val gameItem: GameItem?,
    val provider: BuyInProvider? = null
) {
    var externalMiniGameUrlTag: String? = null
        private set

    fun updateExternalMiniGameUrlTag(tag: String?) {
        externalMiniGameUrlTag = tag
    }

    /** A play-money game, which a play-money-only account may open. */
    fun isLocalGame(): Boolean = gameItem?.isPlayMoney == true
}
