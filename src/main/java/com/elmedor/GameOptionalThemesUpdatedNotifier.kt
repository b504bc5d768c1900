/*
 * Returns a new action that calls the delegate's optional-themes handler with the captured game
 * id; with supplies the observable instance that the inner Action class needs.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

fun gameOptionalThemesUpdatedNotifier(gameId: Long): MfObservable<MfPokerDelegate>.Action =
    with(PokerEventDispatcher.observable) {
        object : MfObservable<MfPokerDelegate>.Action() {
            override fun perform(delegate: MfPokerDelegate) =
                delegate.onGameOptionalThemesUpdated(gameId)
        }
    }
