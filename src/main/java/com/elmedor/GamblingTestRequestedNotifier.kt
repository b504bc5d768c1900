/*
 * Builds a new observer action that, when performed, calls the delegate's gambling test request
 * handler with no arguments.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

fun gamblingTestRequestedNotifier(): MfObservable<MfPokerDelegate>.Action =
    with(PokerEventDispatcher.observable) {
        object : MfObservable<MfPokerDelegate>.Action() {
            override fun perform(delegate: MfPokerDelegate) =
                delegate.onGamblingTestRequested()
        }
    }
