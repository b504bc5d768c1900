// Stand-in for the maker's native poker client (mppoker): its engine, which has no tables here.
package com.elmedor.mppoker;

public class Engine {

    /**
     * The poker client opens the poker URLs it knows (its tables); with no tables in this
     * stand-in it handles none, and the caller goes on to deep links and the browser.
     */
    public static boolean handlePokerURL(String url) {
        return false;
    }
}
