// Stand-in for the maker's native poker client (mppoker): the table sizes a filter picks.
package com.elmedor.mppoker;

public enum NGTableSizeTypes {
    NGTableSize_Any,
    NGTableSize_HeadsUp,
    NGTableSize_SixMax,
    NGTableSize_FullRing;

    public final int swigValue() {
        return ordinal();
    }

    public static NGTableSizeTypes swigToEnum(int value) {
        return values()[value];
    }
}
