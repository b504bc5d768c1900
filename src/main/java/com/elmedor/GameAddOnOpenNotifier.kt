/*
 * Returns a new action that forwards the captured game id and add-on flag unchanged to each
 * delegate it is performed on, using the dispatcher's observable as the outer instance.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

fun gameAddOnOpenNotifier(gameId: Long,
                          addOnOpen: Boolean): MfObservable<MfPokerDelegate>.Action =
    with(PokerEventDispatcher.observable) {
        object : MfObservable<MfPokerDelegate>.Action() {
            override fun perform(delegate: MfPokerDelegate) =
                delegate.onGameAddOnOpen(gameId, addOnOpen)
        }
    }
