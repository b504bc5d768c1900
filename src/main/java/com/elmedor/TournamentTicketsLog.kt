/*
 * Builds a log line from the request id and the ticket vector; a null vector prints as "null".
 */
package com.elmedor

import com.elmedor.mppoker.VectorTournamentTicketInfo

class TournamentTicketsLog(private val requestId: Long,
                           private val tickets: VectorTournamentTicketInfo?) : () -> String {
    override fun invoke(): String =
        "PKR - onTournamentTickets() requestId: $requestId, tickets: $tickets"
}
