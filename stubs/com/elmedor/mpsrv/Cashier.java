// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): balances, play-money refills, bonuses and deposit limits.
package com.elmedor.mpsrv;

import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.util.Map;

/**
 * Works on the logged-in account's "balance", "depositLimits" and "offers" in the data file and on
 * the server's "refill" rule; answers go to every registered {@link Listener}.
 */
public class Cashier {
    private static GameServerStandIn server() {
        return GameServerStandIn.get();
    }

    private static JsonObject balance(JsonObject account) {
        if (!account.has("balance")) {
            account.add("balance", new JsonObject());
        }
        return account.getAsJsonObject("balance");
    }

    static void sendBalance(long requestId, JsonObject account) {
        BalanceInfo info = new BalanceInfo(balance(account));
        server().emit(Listener.class, l -> l.onBalanceUpdated(requestId, info));
    }

    private static Error notLoggedIn(long requestId) {
        return server().error(requestId, PYRErrCodes.PYRERR_NotLoggedIn, "Not logged in.");
    }

    public static void requestBalanceEx() {
        final long requestId = server().nextRequestId();
        server().post(() -> {
            JsonObject account = server().session();
            if (account == null) {
                Error error = notLoggedIn(requestId);
                server().emit(Listener.class, l -> l.onBalanceUpdatedError(error));
                return;
            }
            BalanceInfoEx info = new BalanceInfoEx(balance(account));
            server().emit(Listener.class, l -> l.onBalanceExUpdated(requestId, info));
        });
    }

    private static RefillPlayMoneyInfo refillInfo(JsonObject account, RefillPlayMoneyInfo info) {
        JsonObject rule = server().server().getAsJsonObject("refill");
        long allowed = GameServerStandIn.number(rule, "allowedForPeriod");
        long period = GameServerStandIn.number(rule, "periodSec");
        long now = Configuration.getServerTime();
        // The period starts at the first refill; once it is over the allowance is whole again.
        long periodStart = GameServerStandIn.number(account, "refillPeriodStart");
        if (periodStart != 0 && now >= periodStart + period) {
            account.remove("refillPeriodStart");
            account.remove("refillsUsed");
            periodStart = 0;
        }
        info.setAllowedForPeriod(allowed);
        info.setCurrentAllowed(Math.max(0, allowed - GameServerStandIn.number(account, "refillsUsed")));
        info.setPeriodSec(period);
        info.setNextRefillTimeStamp(periodStart == 0 ? now : periodStart + period);
        info.setTargetRefillAmnt(GameServerStandIn.number(rule, "targetRefillAmnt"));
        return info;
    }

    public static void requestRefillPlayMoneyInfo() {
        final long requestId = server().nextRequestId();
        server().post(() -> {
            JsonObject account = server().session();
            if (account == null) {
                Error error = notLoggedIn(requestId);
                server().emit(Listener.class, l -> l.onRefillPlayMoneyInfoError(error));
                return;
            }
            RefillPlayMoneyInfo info = refillInfo(account, new RefillPlayMoneyInfo());
            server().emit(Listener.class, l -> l.onRefillPlayMoneyInfoUpdated(requestId, info));
        });
    }

    /** Tops the play money up to the target while the period's allowance lasts. */
    public static void requestRefillPlayMoney() {
        final long requestId = server().nextRequestId();
        server().post(() -> {
            JsonObject account = server().session();
            if (account == null) {
                Error error = notLoggedIn(requestId);
                server().emit(Listener.class, l -> l.onRefillPlayMoneyError(error));
                return;
            }
            RefillPlayMoneyResult result = (RefillPlayMoneyResult) refillInfo(account, new RefillPlayMoneyResult());
            JsonObject balance = balance(account);
            long playMoney = GameServerStandIn.number(balance, "playMoneyBalance");
            if (playMoney >= result.getTargetRefillAmnt()) {
                result.setStatus(PYRPlayMoneyRefillStatus.PYRR_NotNeeded);
            } else if (result.getCurrentAllowed() == 0) {
                result.setStatus(PYRPlayMoneyRefillStatus.PYRR_LimitReached);
            } else {
                playMoney = result.getTargetRefillAmnt();
                balance.addProperty("playMoneyBalance", playMoney);
                if (!account.has("refillPeriodStart")) {
                    account.addProperty("refillPeriodStart", Configuration.getServerTime());
                }
                account.addProperty("refillsUsed", GameServerStandIn.number(account, "refillsUsed") + 1);
                refillInfo(account, result);
                result.setStatus(PYRPlayMoneyRefillStatus.PYRR_Succeeded);
            }
            result.setUpdatedBalance(playMoney);
            server().emit(Listener.class, l -> l.onRefillPlayMoneyUpdated(requestId, result));
            if (result.getStatus() == PYRPlayMoneyRefillStatus.PYRR_Succeeded) {
                sendBalance(requestId, account);
            }
        });
    }

    public static void requestDepositLimits() {
        final long requestId = server().nextRequestId();
        server().post(() -> {
            JsonObject account = server().session();
            if (account == null) {
                Error error = notLoggedIn(requestId);
                server().emit(Listener.class, l -> l.onRequestDepositLimitsError(error));
                return;
            }
            VectorLimitInfo limits = new VectorLimitInfo();
            JsonObject set = account.getAsJsonObject("depositLimits");
            String currency = GameServerStandIn.text(balance(account), "defaultCurrency");
            if (set != null) {
                for (Map.Entry<String, JsonElement> limit : set.entrySet()) {
                    limits.add(new LimitInfo(PYRLimitType.valueOf(limit.getKey()), limit.getValue().getAsLong(), currency));
                }
            }
            server().emit(Listener.class, l -> l.onRequestDepositLimits(requestId, limits));
        });
    }

    /** Replaces the session's deposit limits with the given ones; the answer lists them. */
    public static void setDepositLimits(VectorLimitInfo update) {
        final long requestId = server().nextRequestId();
        server().post(() -> {
            JsonObject account = server().session();
            if (account == null) {
                Error error = notLoggedIn(requestId);
                server().emit(Listener.class, l -> l.onSetDepositLimitsError(error));
                return;
            }
            JsonObject set = new JsonObject();
            VectorLimitInfoUpdateReply reply = new VectorLimitInfoUpdateReply();
            for (LimitInfo limit : update) {
                set.addProperty(limit.getType().name(), limit.getAmount());
                reply.add(limit);
            }
            account.add("depositLimits", set);
            server().emit(Listener.class, l -> l.onSetDepositLimits(requestId, reply));
        });
    }

    public static void saveNetDepositLimitChoice(PYRNetDepositLimitUserChoice choice) {
        server().post(() -> {
            if (server().session() != null) {
                server().session().addProperty("netDepositLimitChoice", choice.name());
            }
        });
    }

    // ---- offers: listed under the account's "offers" by id; an answer removes the offer, and
    // answering one that is not open is refused, with the server's prompt

    private static boolean takeOffer(String kind, String id) {
        JsonObject offers = server().session() == null ? null : server().session().getAsJsonObject("offers");
        JsonArray ids = offers == null ? null : offers.getAsJsonArray(kind);
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                if (GameServerStandIn.text(ids.get(i).getAsJsonObject(), "id").equals(id)) {
                    ids.remove(i);
                    return true;
                }
            }
        }
        return false;
    }

    private static Error unknownOffer(long requestId, String id) {
        return server().error(requestId, PYRErrCodes.PYRERR_InvalidRequest, "No offer " + id + " is open for this account.");
    }

    public static int acceptFreeSpins(int bonusId, boolean accept) {
        final int requestId = (int) server().nextRequestId();
        server().post(() -> {
            if (takeOffer("freeSpins", String.valueOf(bonusId))) {
                server().emit(Listener.class, l -> l.onFreeSpinsAccepted(requestId, accept));
            } else {
                Error error = unknownOffer(requestId, String.valueOf(bonusId));
                server().emit(Listener.class, l -> l.onFreeSpinsAcceptError(error));
                server().emit(AsyncRequests.Listener.class, l -> l.onFreeSpinsAcceptError("", error.getErrStr()));
            }
        });
        return requestId;
    }

    public static int acceptInstantBonus(int bonusId, boolean accept) {
        final int requestId = (int) server().nextRequestId();
        server().post(() -> {
            if (takeOffer("instantBonuses", String.valueOf(bonusId))) {
                server().emit(Listener.class, l -> l.onInstantBonuseAccepted(requestId, accept));
            } else {
                Error error = unknownOffer(requestId, String.valueOf(bonusId));
                server().emit(Listener.class, l -> l.onInstantBonuseAcceptError(error));
                server().emit(AsyncRequests.Listener.class, l -> l.onInstantBonuseAcceptError("", error.getErrStr()));
            }
        });
        return requestId;
    }

    public static int acceptMiniGameTicket(BigInteger ticketId, boolean accept) {
        final int requestId = (int) server().nextRequestId();
        server().post(() -> {
            if (takeOffer("miniGameTickets", String.valueOf(ticketId))) {
                server().emit(Listener.class, l -> l.onMiniGameTicketAccepted(requestId, accept));
            } else {
                Error error = unknownOffer(requestId, String.valueOf(ticketId));
                server().emit(Listener.class, l -> l.onMiniGameTicketAcceptError(error));
                server().emit(AsyncRequests.Listener.class, l -> l.onMiniGameTicketAcceptError("", error.getErrStr()));
            }
        });
        return requestId;
    }

    /** Receives the cashier's answers and events. It registers itself when created and stops at delete(). */
    public static class Listener {
        public Listener() {
            GameServerStandIn.get().register(this);
        }

        public void delete() {
            GameServerStandIn.get().unregister(this);
        }

        public void onBalanceUpdated(long requestId, BalanceInfo balanceInfo) {
        }

        public void onBalanceExUpdated(long requestId, BalanceInfoEx balanceExInfo) {
        }

        public void onBalanceUpdatedError(Error error) {
        }

        public void onRefillPlayMoneyUpdated(long requestId, RefillPlayMoneyResult refillPlayMoneyResult) {
        }

        public void onRefillPlayMoneyError(Error error) {
        }

        public void onRefillPlayMoneyInfoUpdated(long requestId, RefillPlayMoneyInfo info) {
        }

        public void onRefillPlayMoneyInfoError(Error error) {
        }

        public void onFreeSpinsAwarded(int count, String promotionName, String expirationDate) {
        }

        public void onFreeSpinsAccepted(long requestId, boolean result) {
        }

        public void onFreeSpinsExpiring(int count, String promotionName, String expirationDate) {
        }

        public void onFreeSpinsAcceptError(Error error) {
        }

        public void onInstantBonuseAwarded(int count, String promotionName, String expirationDate) {
        }

        public void onInstantBonuseAccepted(long requestId, boolean result) {
        }

        public void onInstantBonuseExpiring(int count, String promotionName, String expirationDate) {
        }

        public void onInstantBonuseAcceptError(Error error) {
        }

        public void onInstantBonuseCleared(String promotionName, String expirationDate) {
        }

        public void onMiniGameTicketAwarded(BigInteger ticketId, long ticketCount, long ticketValue, boolean isFinal,
                                            String promotionName, String expirationDate, String terminalNetworkName) {
        }

        public void onMiniGameTicketAccepted(long requestId, boolean result) {
        }

        public void onMiniGameTicketExpiring(BigInteger ticketId, String promotionName, String expirationDate) {
        }

        public void onMiniGameTicketAcceptError(Error error) {
        }

        public void onRequestDepositLimits(long requestId, VectorLimitInfo depositLimitInfo) {
        }

        public void onRequestDepositLimitsError(Error error) {
        }

        public void onSetDepositLimits(long requestId, VectorLimitInfoUpdateReply reply) {
        }

        public void onSetDepositLimitsError(Error error) {
        }
    }
}
