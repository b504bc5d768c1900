/*
 * Returns a new action that forwards the captured game id and rebuy flag unchanged to the
 * delegate, using the dispatcher's observable as the outer instance of the inner Action.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

fun gameRebuyOpenNotifier(gameId: Long,
                          rebuyOpen: Boolean): MfObservable<MfPokerDelegate>.Action =
    with(PokerEventDispatcher.observable) {
        object : MfObservable<MfPokerDelegate>.Action() {
            override fun perform(delegate: MfPokerDelegate) =
                delegate.onGameRebuyOpen(gameId, rebuyOpen)
        }
    }
