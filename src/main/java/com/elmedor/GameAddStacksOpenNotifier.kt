/*
 * Returns a new action that forwards the captured game id and add-stacks flag unchanged to the
 * delegate; with provides the observable instance that the inner Action class needs.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

fun gameAddStacksOpenNotifier(gameId: Long,
                              addStacksOpen: Boolean): MfObservable<MfPokerDelegate>.Action =
    with(PokerEventDispatcher.observable) {
        object : MfObservable<MfPokerDelegate>.Action() {
            override fun perform(delegate: MfPokerDelegate) =
                delegate.onGameAddStacksOpen(gameId, addStacksOpen)
        }
    }
