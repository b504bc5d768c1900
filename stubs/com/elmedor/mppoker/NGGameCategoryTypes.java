// Stand-in for the maker's native poker client (mppoker): the game categories a filter picks.
package com.elmedor.mppoker;

public enum NGGameCategoryTypes {
    NGGameCategory_Cash,
    NGGameCategory_SitAndGo,
    NGGameCategory_Tournament;

    public final int swigValue() {
        return ordinal();
    }

    public static NGGameCategoryTypes swigToEnum(int value) {
        return values()[value];
    }
}
