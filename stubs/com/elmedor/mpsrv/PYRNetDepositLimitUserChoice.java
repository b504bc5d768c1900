// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): the user's answer to the net deposit limit.
package com.elmedor.mpsrv;

public enum PYRNetDepositLimitUserChoice {
    PYRNDLUC_Accepted,
    PYRNDLUC_Declined;
}
