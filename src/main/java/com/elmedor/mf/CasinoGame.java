package com.elmedor.mf;

import com.elmedor.casinog.utils.StringUtils;
import com.google.gson.JsonObject;

/**
 * A casino game of the lobby, read from its JSON: game and variant ids ("gId", "vId"), code,
 * provider, group, vendor, external id, table id ("ttId"), currency, options ("opts"), the
 * variant ("variant"), free play ("fp"), free spins ("fs") and the state of a game to resume
 * ("resume").
 */
public class CasinoGame {

    /**
     * The state of a game the player left: interrupted, or still running on a live table.
     */
    public enum ResumeState {
        interrupted,
        live;

        public String getCode() {
            return name();
        }
    }

    private final JsonObject json;
    private final GameVariant variant;
    public final boolean hasFreeSpins;

    public CasinoGame(JsonObject json) {
        this.json = MfJson.toObject(json);
        this.variant = new GameVariant(MfJson.getObject(this.json, "variant"));
        this.hasFreeSpins = MfJson.getBoolean(this.json, "fs", false);
    }

    public long getGameId() {
        return MfJson.getLong(json, "gId", 0);
    }

    public long getVariantId() {
        return MfJson.getLong(json, "vId", 0);
    }

    public long getTableId() {
        return MfJson.getLong(json, "ttId", 0);
    }

    public String getCode() {
        return MfJson.getString(json, "code");
    }

    public String getName() {
        return MfJson.getString(json, "name");
    }

    public String getProvider() {
        return MfJson.getString(json, "provider");
    }

    public String getGroup() {
        return MfJson.getString(json, "group");
    }

    public String getVendor() {
        return StringUtils.nonNull(MfJson.getString(json, "vendor"));
    }

    public String getExternalId() {
        return MfJson.getString(json, "extId");
    }

    public boolean isFreePlay() {
        return MfJson.getBoolean(json, "fp", false);
    }

    public JsonObject getOptions() {
        return MfJson.toObject(MfJson.getElement(json, "opts"));
    }

    public GameVariant getVariant() {
        return variant;
    }

    /**
     * Null for a currency the engine does not know, and when the game names none.
     */
    public Currency getCurrency() {
        String code = MfJson.getString(json, "currency");
        for (Currency currency : Currency.values()) {
            if (currency.name().equals(code)) {
                return currency;
            }
        }
        return null;
    }

    public ResumeState getResumeState() {
        String state = MfJson.getString(json, "resume");
        for (ResumeState resumeState : ResumeState.values()) {
            if (resumeState.name().equals(state)) {
                return resumeState;
            }
        }
        return null;
    }

    /**
     * A copy, so a launch can add its parameters without changing the game.
     */
    public JsonObject toJson() {
        return json.deepCopy();
    }
}
