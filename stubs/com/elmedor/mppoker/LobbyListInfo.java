// Stand-in for the maker's native poker client (mppoker): one branded lobby, from the data file's "brandedLobbies".
package com.elmedor.mppoker;

import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.google.gson.JsonObject;

/**
 * A branded lobby: its key, the list it shows (a tile list or brand name), its title and name.
 */
public class LobbyListInfo {
    private final JsonObject lobby;

    LobbyListInfo(JsonObject lobby) {
        this.lobby = lobby;
    }

    public String getKey() {
        return GameServerStandIn.text(lobby, "key");
    }

    public String getListKey() {
        return GameServerStandIn.text(lobby, "listKey");
    }

    public String getTitle() {
        return GameServerStandIn.text(lobby, "title");
    }

    public String getName() {
        return GameServerStandIn.text(lobby, "name");
    }
}
