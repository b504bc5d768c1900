/*
 * Returns a new action that forwards the game id, buy-in description and show flag, in that order,
 * to the delegate's table buy-in handler; with supplies the outer observable for the inner Action.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

fun gameTableBuyInNotifier(gameId: Long,
                           tableBuyInDesc: String?,
                           show: Boolean): MfObservable<MfPokerDelegate>.Action =
    with(PokerEventDispatcher.observable) {
        object : MfObservable<MfPokerDelegate>.Action() {
            override fun perform(delegate: MfPokerDelegate) =
                delegate.onGameTableBuyIn(gameId, tableBuyInDesc, show)
        }
    }
