// Stand-in for the maker's native poker client (mppoker): a Progressive Plus offer, from the game-server stand-in's "progressivePlus".
package com.elmedor.mppoker;

import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Made for an offer's id; sends onInfoUpdated once the server has given the offer. The offer's
 * entries are the account's ("entries"), its featured prize "featured".
 */
public class ProgressivePlusProvider {
    private final long pppId;
    private JsonObject offer;

    public ProgressivePlusProvider(long pppId) {
        this.pppId = pppId;
        GameServerStandIn.get().register(this);
        GameServerStandIn.get().post(() -> {
            if (PokerTables.poker().has("progressivePlus")) {
                for (JsonElement entry : PokerTables.poker().getAsJsonArray("progressivePlus")) {
                    if (GameServerStandIn.number(entry.getAsJsonObject(), "id") == pppId) {
                        offer = entry.getAsJsonObject();
                        onInfoUpdated();
                    }
                }
            }
        });
    }

    public long getPppId() {
        return pppId;
    }

    public String getName() {
        return GameServerStandIn.text(offer, "name");
    }

    public String getFeatured() {
        return GameServerStandIn.text(offer, "featured");
    }

    public long getEntries() {
        return GameServerStandIn.number(offer, "entries");
    }

    public void delete() {
        GameServerStandIn.get().unregister(this);
    }

    public void onEntriesUpdated(long result) {
    }

    public void onFeaturedUpdated() {
    }

    public void onInfoUpdated() {
    }

    public void onUnregistered(long result) {
    }
}
