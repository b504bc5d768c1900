/*
 * Returns a new action that forwards the captured game id and message id to the delegate's
 * hide-message handler; with supplies the observable that the inner Action needs.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

fun gameHideMessageNotifier(gameId: Long,
                            messageId: Long): MfObservable<MfPokerDelegate>.Action =
    with(PokerEventDispatcher.observable) {
        object : MfObservable<MfPokerDelegate>.Action() {
            override fun perform(delegate: MfPokerDelegate) =
                delegate.onGameHideMessage(gameId, messageId)
        }
    }
