// Stand-in for the maker's native poker client (mppoker): the cash table variants a filter picks; 0 is none.
package com.elmedor.mppoker;

public enum NGTableVariantTypes {
    NGTableVariant_None,
    NGTableVariant_Regular,
    NGTableVariant_Fast,
    NGTableVariant_Deep;

    public final int swigValue() {
        return ordinal();
    }

    public static NGTableVariantTypes swigToEnum(int value) {
        return values()[value];
    }
}
