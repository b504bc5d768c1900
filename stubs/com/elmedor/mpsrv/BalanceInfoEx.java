// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): a balance with its bonus counters.
package com.elmedor.mpsrv;

import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.google.gson.JsonObject;

public class BalanceInfoEx extends BalanceInfo {
    private long playMoneyAllocated;
    private long realMoneyAllocated;
    private long freeSpinsTotal;
    private long instantBonusTotal;
    private long instantBonusCounter;
    private long prizeGamesTotal;
    private long freeBetsTotal;
    private long bonusCashCounter;
    private long ispFreeBetsCounter;

    public BalanceInfoEx() {
    }

    BalanceInfoEx(JsonObject balance) {
        super(balance);
        playMoneyAllocated = GameServerStandIn.number(balance, "playMoneyAllocated");
        realMoneyAllocated = GameServerStandIn.number(balance, "realMoneyAllocated");
        freeSpinsTotal = GameServerStandIn.number(balance, "freeSpinsTotal");
        instantBonusTotal = GameServerStandIn.number(balance, "instantBonusTotal");
        instantBonusCounter = GameServerStandIn.number(balance, "instantBonusCounter");
        prizeGamesTotal = GameServerStandIn.number(balance, "prizeGamesTotal");
        freeBetsTotal = GameServerStandIn.number(balance, "freeBetsTotal");
        bonusCashCounter = GameServerStandIn.number(balance, "bonusCashCounter");
        ispFreeBetsCounter = GameServerStandIn.number(balance, "ispFreeBetsCounter");
    }

    public long getPlayMoneyAllocated() {
        return playMoneyAllocated;
    }

    public void setPlayMoneyAllocated(long value) {
        playMoneyAllocated = value;
    }

    public long getRealMoneyAllocated() {
        return realMoneyAllocated;
    }

    public void setRealMoneyAllocated(long value) {
        realMoneyAllocated = value;
    }

    public long getFreeSpinsTotal() {
        return freeSpinsTotal;
    }

    public void setFreeSpinsTotal(long value) {
        freeSpinsTotal = value;
    }

    public long getInstantBonusTotal() {
        return instantBonusTotal;
    }

    public void setInstantBonusTotal(long value) {
        instantBonusTotal = value;
    }

    public long getInstantBonusCounter() {
        return instantBonusCounter;
    }

    public void setInstantBonusCounter(long value) {
        instantBonusCounter = value;
    }

    public long getPrizeGamesTotal() {
        return prizeGamesTotal;
    }

    public void setPrizeGamesTotal(long value) {
        prizeGamesTotal = value;
    }

    public long getFreeBetsTotal() {
        return freeBetsTotal;
    }

    public void setFreeBetsTotal(long value) {
        freeBetsTotal = value;
    }

    public long getBonusCashCounter() {
        return bonusCashCounter;
    }

    public void setBonusCashCounter(long value) {
        bonusCashCounter = value;
    }

    public long getIspFreeBetsCounter() {
        return ispFreeBetsCounter;
    }

    public void setIspFreeBetsCounter(long value) {
        ispFreeBetsCounter = value;
    }
}
