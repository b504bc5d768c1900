// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): brands a resolved URL can carry.
package com.elmedor.mpsrv;

public enum PYRBrand {
    PYRB_ElmeDor,
    PYRB_ElmeDorVegas;
}
