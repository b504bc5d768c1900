// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): one deposit limit.
package com.elmedor.mpsrv;

public class LimitInfo {
    private final PYRLimitType type;
    private final long amount;
    private final String currency;

    public LimitInfo(PYRLimitType type, long amount, String currency) {
        this.type = type;
        this.amount = amount;
        this.currency = currency;
    }

    public PYRLimitType getType() {
        return type;
    }

    public long getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }
}
