/*
 * Holds a buy-in request id and message and passes both to the delegate's onBuyIn when performed.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

class BuyInNotification(private val requestId: Long,
                        private val message: String) : PokerNotification() {
    override fun perform(observable: Any?) =
        (observable as MfPokerDelegate).onBuyIn(requestId, message)
}
