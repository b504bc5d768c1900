/*
 * Passes a request id and a table description to the delegate's onOpenTable. The observable must
 * be an MfPokerDelegate.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

class OpenTableNotification(
    private val requestId: Long,
    private val tableDesc: String
) : PokerNotification() {
    override fun perform(observable: Any?) =
        (observable as MfPokerDelegate).onOpenTable(requestId, tableDesc)
}
