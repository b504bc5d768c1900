// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): Bulgarian national document types.
package com.elmedor.mpsrv;

public enum PYRBgNationalDocumentType {
    PYRBGNDT_UCN,
    PYRBGNDT_PIN,
    PYRBGNDT_PNF;

    public final int swigValue() {
        return ordinal();
    }

    public static PYRBgNationalDocumentType swigToEnum(int swigValue) {
        for (PYRBgNationalDocumentType value : values()) {
            if (value.swigValue() == swigValue) {
                return value;
            }
        }
        throw new IllegalArgumentException("No enum " + PYRBgNationalDocumentType.class + " with value " + swigValue);
    }
}
