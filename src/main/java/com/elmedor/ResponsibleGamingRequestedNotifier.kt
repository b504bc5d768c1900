/*
 * Builds a new observer action that, when performed, calls the delegate's responsible gaming
 * request handler with no arguments.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

fun responsibleGamingRequestedNotifier(): MfObservable<MfPokerDelegate>.Action =
    with(PokerEventDispatcher.observable) {
        object : MfObservable<MfPokerDelegate>.Action() {
            override fun perform(delegate: MfPokerDelegate) =
                delegate.onResponsibleGamingRequested()
        }
    }
