// Stand-in for the maker's native poker client (mppoker): the side games a table offers.
package com.elmedor.mppoker;

public enum PKRSideGameType {
    PKRSGT_None,
    PKRSGT_Spin,
    PKRSGT_Cards;

    public final int swigValue() {
        return ordinal();
    }

    public static PKRSideGameType swigToEnum(int value) {
        return values()[value];
    }
}
