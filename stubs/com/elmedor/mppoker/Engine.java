// Stand-in for the maker's native poker client (mppoker): its engine, over the game-server stand-in.
package com.elmedor.mppoker;

import com.elmedor.mpsrv.Authentication;
import com.elmedor.mpsrv.impl.GameServerStandIn;

public class Engine {
    private static Authentication.Listener session;

    /**
     * Starts the poker client: from now on a login makes the lobby report the account's current
     * games, and a logout leaves its seats.
     */
    public static void start() {
        if (session == null) {
            session = new Authentication.Listener() {
                @Override
                public void onLogin(long accountID, String serialKey) {
                    GameServerStandIn.get().emit(Lobby.Listener.class, Lobby.Listener::onCurrentGamesUpdated);
                }

                @Override
                public void onLogout(long accountID) {
                    PokerTables.seats.clear();
                }
            };
        }
    }

    /**
     * The poker client opens the poker URLs it knows (its table clients); this stand-in draws no
     * tables and handles none, and the caller goes on to deep links and the browser.
     */
    public static boolean handlePokerURL(String url) {
        return false;
    }
}
