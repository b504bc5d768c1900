// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): play-money refill results.
package com.elmedor.mpsrv;

public enum PYRPlayMoneyRefillStatus {
    PYRR_Succeeded,
    PYRR_NotNeeded,
    PYRR_LimitReached;
}
