// Stand-in for the maker's native poker client (mppoker): the tournament variants.
package com.elmedor.mppoker;

public enum NGTournVariantTypes {
    NGTournVariant_None,
    NGTournVariant_Freezeout,
    NGTournVariant_Rebuy,
    NGTournVariant_Knockout,
    NGTournVariant_Satellite;

    public final int swigValue() {
        return ordinal();
    }

    public static NGTournVariantTypes swigToEnum(int value) {
        return values()[value];
    }
}
