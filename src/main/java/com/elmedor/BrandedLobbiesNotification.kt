/*
 * Carries a request id and a branded lobby list to the delegate's onBrandedLobbiesUpdated. perform
 * throws if observable is not an MfPokerDelegate.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate
import com.elmedor.mppoker.VectorLobbyListInfo

class BrandedLobbiesNotification(
    private val requestId: Long,
    private val info: VectorLobbyListInfo?
) : PokerNotification() {
    override fun perform(observable: Any?) =
        (observable as MfPokerDelegate).onBrandedLobbiesUpdated(requestId, info)
}
