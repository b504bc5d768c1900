// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): mini-game subscriptions.
package com.elmedor.mpsrv;

import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.google.gson.JsonObject;

public class Subscription {
    /** The resolver tag and kind of the mini-game the data file lists under the game resource id. */
    public static MiniGameInfo getMiniGameResolverTag(String ticketId, String gameResourceId, String gameTickId) {
        MiniGameInfo info = new MiniGameInfo();
        JsonObject games = GameServerStandIn.get().server().getAsJsonObject("miniGames");
        JsonObject game = games == null ? null : games.getAsJsonObject(gameResourceId);
        if (game != null) {
            info.setTag(GameServerStandIn.text(game, "tag"));
            info.setMiniGameType(PYRMiniGameType.valueOf(GameServerStandIn.text(game, "type")));
        }
        return info;
    }
}
