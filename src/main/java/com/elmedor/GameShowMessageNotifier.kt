/*
 * Returns a new action that forwards the game id and the possibly null message to the delegate's
 * show-message handler; with supplies the outer observable instance that the inner Action class
 * needs.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate
import com.elmedor.mppoker.GameManager

fun gameShowMessageNotifier(gameId: Long,
                            message: GameManager.Message?): MfObservable<MfPokerDelegate>.Action =
    with(PokerEventDispatcher.observable) {
        object : MfObservable<MfPokerDelegate>.Action() {
            override fun perform(delegate: MfPokerDelegate) =
                delegate.onGameShowMessage(gameId, message)
        }
    }
