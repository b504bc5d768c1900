// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): a balance.
package com.elmedor.mpsrv;

import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.google.gson.JsonObject;

public class BalanceInfo {
    private String defaultCurrency = "";
    private long realMoneyBalance;
    private long playMoneyBalance;
    private long fppBalance;

    public BalanceInfo() {
    }

    BalanceInfo(JsonObject balance) {
        defaultCurrency = GameServerStandIn.text(balance, "defaultCurrency");
        realMoneyBalance = GameServerStandIn.number(balance, "realMoneyBalance");
        playMoneyBalance = GameServerStandIn.number(balance, "playMoneyBalance");
        fppBalance = GameServerStandIn.number(balance, "fppBalance");
    }

    public String getDefaultCurrency() {
        return defaultCurrency;
    }

    public void setDefaultCurrency(String defaultCurrency) {
        this.defaultCurrency = defaultCurrency;
    }

    public long getRealMoneyBalance() {
        return realMoneyBalance;
    }

    public void setRealMoneyBalance(long realMoneyBalance) {
        this.realMoneyBalance = realMoneyBalance;
    }

    public long getPlayMoneyBalance() {
        return playMoneyBalance;
    }

    public void setPlayMoneyBalance(long playMoneyBalance) {
        this.playMoneyBalance = playMoneyBalance;
    }

    public long getFppBalance() {
        return fppBalance;
    }

    public void setFppBalance(long fppBalance) {
        this.fppBalance = fppBalance;
    }
}
