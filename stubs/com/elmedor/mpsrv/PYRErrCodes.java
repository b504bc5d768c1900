// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): the server's error codes (the stand-in's own numbering).
package com.elmedor.mpsrv;

public enum PYRErrCodes {
    PYRERR_InvalidCredentials(4),
    PYRERR_AccountBlocked(5),
    PYRERR_AlreadyLoggedIn(6),
    PYRERR_NotLoggedIn(7),
    PYRERR_UnknownUrlTag(21),
    PYRERR_InvalidRequest(22),
    PYRERR_SystemMaintenance(30),
    PYRERR_EmailAlreadyExists(35),
    PYRERR_UserMobileAlreadyExists(48);

    private final int swigValue;

    PYRErrCodes(int swigValue) {
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }
}
