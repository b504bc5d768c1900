// Stand-in for the maker's native poker client (mppoker): one tournament ticket as the server sends it.
package com.elmedor.mppoker;

/**
 * A ticket's id and the server time (seconds) it expires at.
 */
public class TournamentTicketInfo {
    private final long id;
    private final long expireAt;

    public TournamentTicketInfo(long id, long expireAt) {
        this.id = id;
        this.expireAt = expireAt;
    }

    public long getId() {
        return id;
    }

    public long getExpireAt() {
        return expireAt;
    }
}
