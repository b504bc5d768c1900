// Stand-in for the maker's native poker client (mppoker): whether a table has an ante; 0 is none.
package com.elmedor.mppoker;

public enum NGTableAnteTypes {
    NGTableAnte_None,
    NGTableAnte_With,
    NGTableAnte_Without;

    public final int swigValue() {
        return ordinal();
    }

    public static NGTableAnteTypes swigToEnum(int value) {
        return values()[value];
    }
}
