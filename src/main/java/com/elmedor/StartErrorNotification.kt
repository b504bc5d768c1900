/*
 * Wraps a start error and passes it to onStartError on the delegate when performed;
 * PokerTableListener sends it.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate
import com.elmedor.mppoker.Error

class StartErrorNotification(private val error: Error) : PokerNotification() {
    override fun perform(observable: Any?) =
        (observable as MfPokerDelegate).onStartError(error)
}
