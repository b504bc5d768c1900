// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): web client dialogs.
package com.elmedor.mpsrv;

public enum PYRWebClientDialogType {
    PYRW_SetPokerPlayingTimeLimit;

    public final int swigValue() {
        return ordinal();
    }
}
