package com.elmedor;

import com.elmedor.mf.CasinoGame;

/**
 * A casino game launch the player asked for: the game, where it was started from (a screen or an
 * "internal." source such as "internal.search") and when the launch started.
 */
public class PendingLaunch {
    private final CasinoGame game;
    private final String source;
    private long startTime;

    public PendingLaunch(CasinoGame game, String source) {
        this.game = game;
        this.source = source;
    }

    public CasinoGame getGame() {
        return game;
    }

    public String getSource() {
        return source;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
