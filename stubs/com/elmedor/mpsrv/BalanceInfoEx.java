// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): a balance with its bonus counters.
package com.elmedor.mpsrv;

import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.google.gson.JsonObject;

public class BalanceInfoEx extends BalanceInfo {
    private long playMoneyAllocated;
    private long realMoneyAllocated;
    private long freeSpinsTotal;
    private long instantBonusTotal;
    private int instantBonusCounter;
    private int prizeGamesTotal;
    private int freeBetsTotal;
    private int bonusCashCounter;
    private int ispFreeBetsCounter;

    public BalanceInfoEx() {
    }

    BalanceInfoEx(JsonObject balance) {
        super(balance);
        playMoneyAllocated = GameServerStandIn.number(balance, "playMoneyAllocated");
        realMoneyAllocated = GameServerStandIn.number(balance, "realMoneyAllocated");
        freeSpinsTotal = GameServerStandIn.number(balance, "freeSpinsTotal");
        instantBonusTotal = GameServerStandIn.number(balance, "instantBonusTotal");
        instantBonusCounter = (int) GameServerStandIn.number(balance, "instantBonusCounter");
        prizeGamesTotal = (int) GameServerStandIn.number(balance, "prizeGamesTotal");
        freeBetsTotal = (int) GameServerStandIn.number(balance, "freeBetsTotal");
        bonusCashCounter = (int) GameServerStandIn.number(balance, "bonusCashCounter");
        ispFreeBetsCounter = (int) GameServerStandIn.number(balance, "ispFreeBetsCounter");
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

    public int getInstantBonusCounter() {
        return instantBonusCounter;
    }

    public void setInstantBonusCounter(int value) {
        instantBonusCounter = value;
    }

    public int getPrizeGamesTotal() {
        return prizeGamesTotal;
    }

    public void setPrizeGamesTotal(int value) {
        prizeGamesTotal = value;
    }

    public int getFreeBetsTotal() {
        return freeBetsTotal;
    }

    public void setFreeBetsTotal(int value) {
        freeBetsTotal = value;
    }

    public int getBonusCashCounter() {
        return bonusCashCounter;
    }

    public void setBonusCashCounter(int value) {
        bonusCashCounter = value;
    }

    public int getIspFreeBetsCounter() {
        return ispFreeBetsCounter;
    }

    public void setIspFreeBetsCounter(int value) {
        ispFreeBetsCounter = value;
    }
}
