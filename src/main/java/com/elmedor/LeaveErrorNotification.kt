/*
 * Wraps a leave error and hands it to the delegate's onLeaveError. An observable that is not a
 * delegate throws.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate
import com.elmedor.mppoker.Error

class LeaveErrorNotification(private val error: Error) : PokerNotification() {
    override fun perform(observable: Any?) =
        (observable as MfPokerDelegate).onLeaveError(error)
}
