/*
 * Returns a new action that forwards the game id, category, action, label and value, in that
 * order, to the delegate's user-action handler; with supplies the outer observable instance that
 * the inner Action class needs.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

fun userActionReportedNotifier(gameId: Long,
                               category: String?,
                               action: String?,
                               label: String?,
                               value: Long): MfObservable<MfPokerDelegate>.Action =
    with(PokerEventDispatcher.observable) {
        object : MfObservable<MfPokerDelegate>.Action() {
            override fun perform(delegate: MfPokerDelegate) =
                delegate.onUserActionReported(gameId, category, action, label, value)
        }
    }
