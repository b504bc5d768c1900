/*
 * Returns a new action that forwards the captured game id and showdown-round flag unchanged to the
 * delegate; with provides the observable instance that the inner Action class needs.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

fun gameShowdownRoundNotifier(gameId: Long,
                              showdownRound: Boolean): MfObservable<MfPokerDelegate>.Action =
    with(PokerEventDispatcher.observable) {
        object : MfObservable<MfPokerDelegate>.Action() {
            override fun perform(delegate: MfPokerDelegate) =
                delegate.onGameShowdownRound(gameId, showdownRound)
        }
    }
