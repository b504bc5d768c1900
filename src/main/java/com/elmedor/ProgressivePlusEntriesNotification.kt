/*
 * Holds a request id and passes it to onProgressivePlusEntriesUpdated on the delegate when
 * performed.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

class ProgressivePlusEntriesNotification(
    private val requestId: Long
) : PokerNotification() {
    override fun perform(observable: Any?) =
        (observable as MfPokerDelegate).onProgressivePlusEntriesUpdated(requestId)
}
