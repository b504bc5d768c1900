// Stand-in for the maker's native poker client (mppoker): the kinds of the table finder.
package com.elmedor.mppoker;

public enum PKRWizardType {
    PKRWT_Cash,
    PKRWT_SitAndGo,
    PKRWT_Tournament;

    public final int swigValue() {
        return ordinal();
    }

    public static PKRWizardType swigToEnum(int value) {
        return values()[value];
    }
}
