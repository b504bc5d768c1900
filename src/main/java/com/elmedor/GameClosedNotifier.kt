/*
 * Returns a new action that calls the delegate's game-closed handler with the captured game id,
 * using the dispatcher's observable as the outer instance.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

fun gameClosedNotifier(gameId: Long): MfObservable<MfPokerDelegate>.Action =
    with(PokerEventDispatcher.observable) {
        object : MfObservable<MfPokerDelegate>.Action() {
            override fun perform(delegate: MfPokerDelegate) =
                delegate.onGameClosed(gameId)
        }
    }
