package com.elmedor.casinog.models

import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mppoker.VectorTournamentTicketInfo

/**
 * A poker tournament ticket of the account; it is void from expireAt (server time) on.
 */
data class TournamentTicket(val id: Long, val expireAt: Long) {

    companion object {
        /**
         * The page of the "no-tickets" web popup, shown when the account has no tickets; null when
         * the lobby configuration has none.
         */
        @JvmStatic
        fun vectorTournamentTicketInfoToTournamentTicketList(tickets: VectorTournamentTicketInfo): List<TournamentTicket> =
            tickets.map { TournamentTicket(it.id, it.expireAt) }

        @JvmStatic
        fun getNoTicketScreenUrl(): String? = MfJson.toStringOrNull(MfLobbyServiceExt.getElement("web-popup", "no-tickets", "uri"))
    }
}
