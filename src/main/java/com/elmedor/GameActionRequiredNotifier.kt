/*
 * Returns a new action that passes the captured game id and action-required flag to the delegate;
 * the with block supplies the observable instance that the inner Action class needs.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

fun gameActionRequiredNotifier(gameId: Long,
                               actionRequired: Boolean): MfObservable<MfPokerDelegate>.Action =
    with(PokerEventDispatcher.observable) {
        object : MfObservable<MfPokerDelegate>.Action() {
            override fun perform(delegate: MfPokerDelegate) =
                delegate.onGameActionRequired(gameId, actionRequired)
        }
    }
