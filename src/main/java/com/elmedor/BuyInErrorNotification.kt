/*
 * Wraps a buy-in error and passes it to onBuyInError on an MfPokerDelegate when performed.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate
import com.elmedor.mppoker.Error

class BuyInErrorNotification(private val error: Error) : PokerNotification() {
    override fun perform(observable: Any?) =
        (observable as MfPokerDelegate).onBuyInError(error)
}
