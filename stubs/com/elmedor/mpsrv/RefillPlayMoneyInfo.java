// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): the play-money refill allowance.
package com.elmedor.mpsrv;

public class RefillPlayMoneyInfo {
    private long allowedForPeriod;
    private long currentAllowed;
    private long nextRefillTimeStamp;
    private long periodSec;
    private long targetRefillAmnt;

    public long getAllowedForPeriod() {
        return allowedForPeriod;
    }

    public void setAllowedForPeriod(long value) {
        allowedForPeriod = value;
    }

    public long getCurrentAllowed() {
        return currentAllowed;
    }

    public void setCurrentAllowed(long value) {
        currentAllowed = value;
    }

    public long getNextRefillTimeStamp() {
        return nextRefillTimeStamp;
    }

    public void setNextRefillTimeStamp(long value) {
        nextRefillTimeStamp = value;
    }

    public long getPeriodSec() {
        return periodSec;
    }

    public void setPeriodSec(long value) {
        periodSec = value;
    }

    public long getTargetRefillAmnt() {
        return targetRefillAmnt;
    }

    public void setTargetRefillAmnt(long value) {
        targetRefillAmnt = value;
    }
}
