/*
 * Carries a request id and branded lobby data that may be null to onOpenBrandedLobby. A null value
 * is forwarded as it is, and perform throws unless observable is an MfPokerDelegate.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate
import com.elmedor.mppoker.Lobby

class OpenBrandedLobbyNotification(
    private val requestId: Long,
    private val brandedLobbyData: Lobby.BrandedLobbyData?
) : PokerNotification() {
    override fun perform(observable: Any?) =
        (observable as MfPokerDelegate).onOpenBrandedLobby(requestId, brandedLobbyData)
}
