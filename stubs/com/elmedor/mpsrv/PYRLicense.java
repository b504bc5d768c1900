// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): the licences (sites) the server serves.
package com.elmedor.mpsrv;

public enum PYRLicense {
    PYRL_NONE,
    PYRL_COM,
    PYRL_IT,
    PYRL_CH,
    PYRL_CZ,
    PYRL_ES,
    PYRL_RO;

    public final int swigValue() {
        return ordinal();
    }

    public static PYRLicense swigToEnum(int swigValue) {
        for (PYRLicense value : values()) {
            if (value.swigValue() == swigValue) {
                return value;
            }
        }
        throw new IllegalArgumentException("No enum " + PYRLicense.class + " with value " + swigValue);
    }
}
