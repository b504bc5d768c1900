/*
 * Returns a new action that forwards the game id, card number and possibly null card vector,
 * captured when this function runs, to the delegate's cards handler; with supplies the outer
 * observable for the inner Action.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate
import com.elmedor.mppoker.VectorGameManagerCard

fun gameCardsUpdatedNotifier(gameId: Long,
                             cardNum: Byte,
                             cards: VectorGameManagerCard?): MfObservable<MfPokerDelegate>.Action =
    with(PokerEventDispatcher.observable) {
        object : MfObservable<MfPokerDelegate>.Action() {
            override fun perform(delegate: MfPokerDelegate) =
                delegate.onGameCardsUpdated(gameId, cardNum, cards)
        }
    }
