// Stand-in for the maker's native poker client (mppoker): its list of tournament tickets.
package com.elmedor.mppoker;

import java.util.ArrayList;

/**
 * The tickets of one answer.
 */
public class VectorTournamentTicketInfo extends ArrayList<TournamentTicketInfo> {
}
