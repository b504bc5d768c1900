// Stand-in for the maker's native poker client (mppoker): how many tables the table finder looks for.
package com.elmedor.mppoker;

public enum NGTableNumTypes {
    NGTableNum_Any,
    NGTableNum_One,
    NGTableNum_Few,
    NGTableNum_Many;

    public final int swigValue() {
        return ordinal();
    }

    public static NGTableNumTypes swigToEnum(int value) {
        return values()[value];
    }
}
