// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): panic self-exclusion states.
package com.elmedor.mpsrv;

public enum PYRPanicSelfExcludeStatus {
    PYRPSE_StatusNone,
    PYRPSE_StatusBanned,
    PYRPSE_StatusSelfExcluded;
}
