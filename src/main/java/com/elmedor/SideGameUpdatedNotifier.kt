/*
 * Returns a new action that captures all seven side game values and passes them unchanged to the
 * delegate's side-game handler when performed; with supplies the observable instance that the
 * inner Action class needs.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate
import com.elmedor.mppoker.PKRSideGameStatusType
import com.elmedor.mppoker.PKRSideGameType

fun sideGameUpdatedNotifier(gameId: Long,
                            visible: Boolean,
                            showNudge: Boolean,
                            topText: String?,
                            bottomText: String?,
                            gameType: PKRSideGameType?,
                            gameStatus: PKRSideGameStatusType?): MfObservable<MfPokerDelegate>.Action =
    with(PokerEventDispatcher.observable) {
        object : MfObservable<MfPokerDelegate>.Action() {
            /**
             * The arguments follow the handler's parameter order, and topText and bottomText have
             * the same type, so swapping them would still compile but would pass the texts the
             * wrong way round.
             */
            override fun perform(delegate: MfPokerDelegate) =
                delegate.onSideGameUpdated(
                    gameId, visible, showNudge, topText, bottomText, gameType, gameStatus
                )
        }
    }
