// Stand-in for the maker's native poker client (mppoker): the buy-in of one table, answered by the game-server stand-in.
package com.elmedor.mppoker;

import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Made for a table's description; it registers itself and sends onInfoUpdated once the server
 * has given the table's limits and the account's balance. A buy-in takes the amount from the
 * balance of the table's money and seats the account, or is refused: onStartError for the
 * account's restrictions (loss limit, shared liquidity, regulator ban, geolocation),
 * onBuyInError for an amount outside the limits or above the balance.
 */
public class BuyInProvider {
    private static final Map<PKRBuyInRegErrorCode, String> REFUSALS = Map.of(
            PKRBuyInRegErrorCode.PKRBIREC_RGLossLimit, "This buy-in would pass your loss limit.",
            PKRBuyInRegErrorCode.PKRBIREC_FrNotAllowedSharedLiquidity, "Players from France may not join this table.",
            PKRBuyInRegErrorCode.PKRBIREC_BannedByRegulator, "The regulator has excluded your account from real money games.");
    private final String tableDesc;
    private final JsonObject table;
    private Info info;

    /** The limits of a buy-in. */
    public static class Info {
        private final GameItem item;
        private final long balance;

        Info(GameItem item, long balance) {
            this.item = item;
            this.balance = balance;
        }

        public String getName() {
            return item.getName();
        }

        /** A cash table's least buy-in; a sit-and-go's entry. */
        public long getMinBuyIn() {
            return item.getBuyIn();
        }

        public long getMaxBuyIn() {
            return "cash".equals(item.getType()) ? GameServerStandIn.number(item.table(), "maxBuyIn") : item.getBuyIn();
        }

        /** The account's balance of the table's money. */
        public long getBalance() {
            return balance;
        }

        public String getCurrency() {
            return item.getCurrency();
        }

        public boolean isPlayMoney() {
            return item.isPlayMoney();
        }

        public boolean isSitAndGo() {
            return "sng".equals(item.getType());
        }
    }

    public BuyInProvider(String tableDesc) {
        this.tableDesc = tableDesc;
        this.table = PokerTables.byDesc(tableDesc);
        GameServerStandIn.get().register(this);
        restartBuyin();
    }

    public void delete() {
        GameServerStandIn.get().unregister(this);
    }

    /** Asks the server again for the limits and the balance. */
    public void restartBuyin() {
        GameServerStandIn server = GameServerStandIn.get();
        server.post(() -> {
            if (table != null && server.session() != null) {
                info = new Info(new GameItem(table), PokerTables.balance(server.session(), table));
                onInfoUpdated();
            }
        });
    }

    public boolean isInfoReady() {
        return info != null;
    }

    public Info getInfo() {
        return info;
    }

    public GameItem getGameItem() {
        return table == null ? null : new GameItem(table);
    }

    /** The tag of the table's mini-game page ("miniGameUrlTag"). */
    public String getExternalMiniGameUrlTag() {
        return GameServerStandIn.text(table, "miniGameUrlTag");
    }

    /** Buys in with amount (cents); key names the buy-in's option. Returns the request's id. */
    public long buyIn(long amount, String key) {
        GameServerStandIn server = GameServerStandIn.get();
        long requestId = server.nextRequestId();
        server.post(() -> {
            JsonObject account = server.session();
            if (account == null || table == null || info == null) {
                onBuyInError(new Error(3, "The buy-in is not open."));
                return;
            }
            PKRBuyInRegErrorCode refusal = refusal(account, amount);
            if (refusal != null) {
                onStartError(new Error(refusal.swigValue(), REFUSALS.getOrDefault(refusal, "Your location does not allow this buy-in.")));
            } else if (amount < info.getMinBuyIn() || amount > info.getMaxBuyIn()) {
                onBuyInError(new Error(4, "The buy-in must be between " + info.getMinBuyIn() + " and " + info.getMaxBuyIn() + "."));
            } else if (amount > PokerTables.balance(account, table)) {
                onBuyInError(new Error(5, "The balance is too low for this buy-in."));
            } else {
                long tableId = GameServerStandIn.number(table, "id");
                PokerTables.addBalance(account, table, -amount);
                PokerTables.seats.put(tableId, amount);
                if (!GameServerStandIn.bool(table, "playMoney")) {
                    account.addProperty("pokerLosses", GameServerStandIn.number(account, "pokerLosses") + amount);
                }
                onBuyIn(requestId, key);
                onTableSeated();
                server.emit(Lobby.Listener.class, listener -> listener.onOpenTable(tableId, tableDesc));
                server.emit(Lobby.Listener.class, listener -> listener.onCurrentTablesOpened(0, PokerTables.seats.size(), PokerTables.seats.size()));
                String sitOut = GameServerStandIn.text(account, "pokerGeoError");
                if (!sitOut.isEmpty()) {
                    int error = Lobby.translateGeoIpError(PKRBuyInRegErrorCode.valueOf(sitOut));
                    server.emit(GameManager.Listener.class, listener -> listener.onGeoLocationSitOut(error, sitOut));
                }
            }
        });
        return requestId;
    }

    /**
     * The account's restriction that refuses a buy-in: a geolocation error ("pokerGeoError"), a
     * regulator's ban ("bannedByRegulator"), a table shared with other countries for a French
     * account ("sharedLiquidity"), or real money past the loss limit ("pokerLossLimit", in cents,
     * against the real-money buy-ins of this run).
     */
    private PKRBuyInRegErrorCode refusal(JsonObject account, long amount) {
        String geo = GameServerStandIn.text(account, "pokerGeoError");
        long lossLimit = GameServerStandIn.number(account, "pokerLossLimit");
        if (!geo.isEmpty() && !GameServerStandIn.bool(table, "playMoney")) {
            return PKRBuyInRegErrorCode.valueOf(geo);
        } else if (GameServerStandIn.bool(account, "bannedByRegulator")) {
            return PKRBuyInRegErrorCode.PKRBIREC_BannedByRegulator;
        } else if (GameServerStandIn.bool(table, "sharedLiquidity") && "FR".equals(GameServerStandIn.text(account, "countryCode"))) {
            return PKRBuyInRegErrorCode.PKRBIREC_FrNotAllowedSharedLiquidity;
        } else if (lossLimit > 0 && !GameServerStandIn.bool(table, "playMoney")
                && GameServerStandIn.number(account, "pokerLosses") + amount > lossLimit) {
            return PKRBuyInRegErrorCode.PKRBIREC_RGLossLimit;
        }
        return null;
    }

    /** Leaves the table: the chips go back to the balance. Returns the request's id. */
    public long leave() {
        GameServerStandIn server = GameServerStandIn.get();
        long requestId = server.nextRequestId();
        server.post(() -> {
            long tableId = GameServerStandIn.number(table, "id");
            Long chips = PokerTables.seats.remove(tableId);
            if (chips == null || server.session() == null) {
                onLeaveError(new Error(6, "The account does not sit at this table."));
            } else {
                PokerTables.addBalance(server.session(), table, chips);
                onLeave(requestId);
                server.emit(GameManager.Listener.class, listener -> listener.onGameClosed(tableId));
            }
        });
        return requestId;
    }

    public void onBuyIn(long requestId, String message) {
    }

    public void onBuyInError(Error error) {
    }

    public void onExternalMiniGameUrlTagUpdated() {
    }

    public void onInfoUpdated() {
    }

    public void onLeave(long requestId) {
    }

    public void onLeaveError(Error error) {
    }

    public void onStartError(Error error) {
    }

    public void onTableSeated() {
    }
}
