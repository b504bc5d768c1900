/*
 * Carries a table connection error to the delegate's onFailureTableConnection. perform throws
 * unless observable is an MfPokerDelegate.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate
import com.elmedor.mppoker.Error

class TableConnectionFailureNotification(
    private val error: Error
) : PokerNotification() {
    override fun perform(observable: Any?) =
        (observable as MfPokerDelegate).onFailureTableConnection(error)
}
