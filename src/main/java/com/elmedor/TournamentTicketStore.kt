package com.elmedor

import com.elmedor.casinog.models.TournamentTicket

/**
 * The account's unexpired poker tournament tickets, as the poker lobby (PokerLobbyManager) last
 * received them from the server.
 */
object TournamentTicketStore {

    @JvmStatic
    var tickets: List<TournamentTicket> = emptyList()
}
