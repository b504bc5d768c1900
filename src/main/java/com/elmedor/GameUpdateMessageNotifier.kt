/*
 * Returns a new action that forwards the game id and the possibly null message to the delegate's
 * update-message handler; with supplies the observable instance that the inner Action class needs.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate
import com.elmedor.mppoker.GameManager

fun gameUpdateMessageNotifier(gameId: Long,
                              message: GameManager.Message?): MfObservable<MfPokerDelegate>.Action =
    with(PokerEventDispatcher.observable) {
        object : MfObservable<MfPokerDelegate>.Action() {
            override fun perform(delegate: MfPokerDelegate) =
                delegate.onGameUpdateMessage(gameId, message)
        }
    }
