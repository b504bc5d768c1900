/*
 * Holds a leave request id and passes it to the delegate's onLeave when performed.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

class LeaveNotification(private val requestId: Long) : PokerNotification() {
    override fun perform(observable: Any?) =
        (observable as MfPokerDelegate).onLeave(requestId)
}
