// Stand-in for the maker's native poker client (mppoker): whether a table is capped; 0 is none.
package com.elmedor.mppoker;

public enum NGTableCapTypes {
    NGTableCap_None,
    NGTableCap_Capped,
    NGTableCap_Uncapped;

    public final int swigValue() {
        return ordinal();
    }

    public static NGTableCapTypes swigToEnum(int value) {
        return values()[value];
    }
}
