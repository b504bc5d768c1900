/*
 * Holds a request id and a tournament description and forwards both to onOpenTournament on the
 * delegate when performed.
 */
package com.elmedor

import com.elmedor.mf.MfObservable
import com.elmedor.mf.MfPokerDelegate

class OpenTournamentNotification(
    private val requestId: Long,
    private val tournamentDesc: String
) : PokerNotification() {
    override fun perform(observable: Any?) =
        (observable as MfPokerDelegate).onOpenTournament(requestId, tournamentDesc)
}
