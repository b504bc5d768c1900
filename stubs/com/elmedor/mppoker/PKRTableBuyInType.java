// Stand-in for the maker's native poker client (mppoker): the kinds of buy-in a pool block applies to.
package com.elmedor.mppoker;

public enum PKRTableBuyInType {
    PKRTBIT_Cash,
    PKRTBIT_Zoom,
    PKRTBIT_SitAndGo;

    public final int swigValue() {
        return ordinal();
    }

    public static PKRTableBuyInType swigToEnum(int value) {
        return values()[value];
    }
}
