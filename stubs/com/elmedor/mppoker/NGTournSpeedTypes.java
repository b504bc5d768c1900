// Stand-in for the maker's native poker client (mppoker): the blind speeds.
package com.elmedor.mppoker;

public enum NGTournSpeedTypes {
    NGTournSpeed_None,
    NGTournSpeed_Regular,
    NGTournSpeed_Turbo,
    NGTournSpeed_Hyper;

    public final int swigValue() {
        return ordinal();
    }

    public static NGTournSpeedTypes swigToEnum(int value) {
        return values()[value];
    }
}
