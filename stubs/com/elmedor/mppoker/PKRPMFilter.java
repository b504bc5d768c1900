// Stand-in for the maker's native poker client (mppoker): which money a list holds.
package com.elmedor.mppoker;

public enum PKRPMFilter {
    PKRPMF_Default,
    PKRPMF_RealMoney,
    PKRPMF_PlayMoney;

    public final int swigValue() {
        return ordinal();
    }

    public static PKRPMFilter swigToEnum(int value) {
        return values()[value];
    }
}
