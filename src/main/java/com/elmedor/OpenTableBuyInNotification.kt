/*
 * Holds a request id and a table buy-in description and forwards both to onOpenTableBuyIn on the
 * delegate when performed.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

class OpenTableBuyInNotification(
    private val requestId: Long,
    private val tableBuyInDesc: String
) : PokerNotification() {
    override fun perform(observable: Any?) =
        (observable as MfPokerDelegate).onOpenTableBuyIn(requestId, tableBuyInDesc)
}
