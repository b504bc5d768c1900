// Stand-in for the maker's native poker client (mppoker): the poker variants.
package com.elmedor.mppoker;

public enum PKRGameType {
    PKRGT_Unknown,
    PKRGT_HoldemNL,
    PKRGT_HoldemPL,
    PKRGT_HoldemFL,
    PKRGT_OmahaPL,
    PKRGT_OmahaHiLoPL,
    PKRGT_StudFL;

    public final int swigValue() {
        return ordinal();
    }

    public static PKRGameType swigToEnum(int value) {
        return values()[value];
    }
}
