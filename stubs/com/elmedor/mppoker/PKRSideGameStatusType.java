// Stand-in for the maker's native poker client (mppoker): the state of a table's side game.
package com.elmedor.mppoker;

public enum PKRSideGameStatusType {
    PKRSGST_Idle,
    PKRSGST_Running,
    PKRSGST_Finished;

    public final int swigValue() {
        return ordinal();
    }

    public static PKRSideGameStatusType swigToEnum(int value) {
        return values()[value];
    }
}
