// Stand-in for the maker's poker server: the poker part ("poker") of the game-server stand-in's data file, and the seats taken in this run.
package com.elmedor.mppoker;

import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tables and tournaments of the data file (each lists the lobby lists it appears in), and the
 * chips the session's account has at each table it sits at.
 */
final class PokerTables {
    static final Map<Long, Long> seats = new LinkedHashMap<>();

    private PokerTables() {
    }

    static GameServerStandIn server() {
        return GameServerStandIn.get();
    }

    static JsonObject poker() {
        JsonObject poker = server().server().getAsJsonObject("poker");
        return poker != null ? poker : new JsonObject();
    }

    static List<JsonObject> all() {
        List<JsonObject> tables = new ArrayList<>();
        if (poker().has("tables")) {
            for (JsonElement table : poker().getAsJsonArray("tables")) {
                tables.add(table.getAsJsonObject());
            }
        }
        return tables;
    }

    static JsonObject byId(long id) {
        for (JsonObject table : all()) {
            if (GameServerStandIn.number(table, "id") == id) {
                return table;
            }
        }
        return null;
    }

    /** A table's description as the lists give it ("table:<id>"); null for another text. */
    static JsonObject byDesc(String desc) {
        try {
            return desc != null && desc.startsWith("table:") ? byId(Long.parseLong(desc.substring(6))) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String desc(JsonObject table) {
        return "table:" + GameServerStandIn.number(table, "id");
    }

    /** The balance, in cents, that a table's money is taken from ("realMoneyBalance" or "playMoneyBalance"). */
    static String balanceKey(JsonObject table) {
        return GameServerStandIn.bool(table, "playMoney") ? "playMoneyBalance" : "realMoneyBalance";
    }

    static long balance(JsonObject account, JsonObject table) {
        return account == null ? 0 : GameServerStandIn.number(account.getAsJsonObject("balance"), balanceKey(table));
    }

    static void addBalance(JsonObject account, JsonObject table, long amount) {
        account.getAsJsonObject("balance").addProperty(balanceKey(table), balance(account, table) + amount);
    }
}
