// Stand-in for the maker's native poker client (mppoker): one table or tournament of a lobby list.
package com.elmedor.mppoker;

import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.google.gson.JsonObject;

import java.math.BigInteger;

/**
 * A lobby list's entry, read from the data file's table ("kind" cash, sng or tournament).
 */
public class GameItem {
    private final JsonObject table;
    private String currency;

    GameItem(JsonObject table) {
        this.table = table;
        this.currency = GameServerStandIn.text(table, "currency");
    }

    /** The table's id; a tournament's id for a tournament. */
    public BigInteger getPrimaryId() {
        return BigInteger.valueOf(GameServerStandIn.number(table, isTournament() ? "tournamentId" : "id"));
    }

    public String getName() {
        return GameServerStandIn.text(table, "name");
    }

    public String getStakes() {
        return GameServerStandIn.text(table, "stakes");
    }

    /** "cash", "sng" or "tournament". */
    public String getType() {
        return GameServerStandIn.text(table, "kind");
    }

    public boolean isTournament() {
        return "tournament".equals(getType());
    }

    public PKRGameType getGameType() {
        return PKRGameType.valueOf(GameServerStandIn.text(table, "gameType"));
    }

    public long getSeats() {
        return GameServerStandIn.number(table, "seats");
    }

    public long getPlayers() {
        return GameServerStandIn.number(table, "players");
    }

    /** The buy-in in cents: a tournament's entry, or a cash table's least buy-in. */
    public long getBuyIn() {
        return GameServerStandIn.number(table, isTournament() || "sng".equals(getType()) ? "buyIn" : "minBuyIn");
    }

    public long getStartTime() {
        return GameServerStandIn.number(table, "startTime");
    }

    public long getLateRegEnds() {
        return GameServerStandIn.number(table, "lateRegEnds");
    }

    public boolean isPlayMoney() {
        return GameServerStandIn.bool(table, "playMoney");
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean getHasVideoChat() {
        return GameServerStandIn.bool(table, "videoChat");
    }

    /** The prizes of a tournament, one line each. */
    public VectorString getAwards() {
        return lines("awards");
    }

    /** The blind levels of a tournament, one line each. */
    public VectorString getBlinds() {
        return lines("blinds");
    }

    private VectorString lines(String key) {
        VectorString lines = new VectorString();
        if (table.has(key)) {
            table.getAsJsonArray(key).forEach(line -> lines.add(line.getAsString()));
        }
        return lines;
    }

    public boolean areItemsTheSame(GameItem other) {
        return other != null && getPrimaryId().equals(other.getPrimaryId()) && getType().equals(other.getType());
    }

    public boolean areContentsTheSame(GameItem other) {
        return other != null && table.equals(other.table) && currency.equals(other.currency);
    }

    JsonObject table() {
        return table;
    }
}
