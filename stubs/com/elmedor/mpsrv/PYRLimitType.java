// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): deposit limit periods.
package com.elmedor.mpsrv;

public enum PYRLimitType {
    PYRLT_DailyDeposit,
    PYRLT_WeeklyDeposit,
    PYRLT_MonthlyDeposit;
}
