/*
 * Holds a request id and forwards it to the delegate's onProgressivePlusUnregister. An observable
 * that is not a delegate throws.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

class ProgressivePlusUnregisterNotification(
    private val requestId: Long
) : PokerNotification() {
    override fun perform(observable: Any?) =
        (observable as MfPokerDelegate).onProgressivePlusUnregister(requestId)
}
