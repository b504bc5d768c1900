// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): the result of a play-money refill.
package com.elmedor.mpsrv;

public class RefillPlayMoneyResult extends RefillPlayMoneyInfo {
    private PYRPlayMoneyRefillStatus status;
    private long updatedBalance;

    public PYRPlayMoneyRefillStatus getStatus() {
        return status;
    }

    public void setStatus(PYRPlayMoneyRefillStatus status) {
        this.status = status;
    }

    public long getUpdatedBalance() {
        return updatedBalance;
    }

    public void setUpdatedBalance(long value) {
        updatedBalance = value;
    }
}
