// Stand-in for the maker's native poker client (mppoker): the poker lobbies' availability, from the game-server stand-in.
package com.elmedor.mppoker;

import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.google.gson.JsonObject;

/**
 * A poker lobby is available while the server is connected and its data file ("poker") does not
 * close it.
 */
public class Lobby {

    public static boolean isMainLobbyAvailable() {
        return isAvailable("mainLobby");
    }

    public static boolean isRingGamesLobbyAvailable() {
        return isAvailable("ringGamesLobby");
    }

    private static boolean isAvailable(String lobby) {
        GameServerStandIn server = GameServerStandIn.get();
        JsonObject poker = server.server().getAsJsonObject("poker");
        return server.isConnected() && (poker == null || !poker.has(lobby) || poker.get(lobby).getAsBoolean());
    }
}
