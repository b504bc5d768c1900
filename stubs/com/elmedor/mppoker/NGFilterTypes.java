// Stand-in for the maker's native poker client (mppoker): the criteria of the table finder.
package com.elmedor.mppoker;

public enum NGFilterTypes {
    NGFilter_Unknown,
    NGFilter_GameType,
    NGFilter_TableSize,
    NGFilter_Speed,
    NGFilter_TableNum;

    public final int swigValue() {
        return ordinal();
    }

    public static NGFilterTypes swigToEnum(int value) {
        return values()[value];
    }
}
