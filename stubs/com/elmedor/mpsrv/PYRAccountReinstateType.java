// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): account reinstatement kinds.
package com.elmedor.mpsrv;

public enum PYRAccountReinstateType {
    PYRART_SelfExclusion;
}
