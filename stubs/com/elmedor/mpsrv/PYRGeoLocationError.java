// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): geolocation results.
package com.elmedor.mpsrv;

public enum PYRGeoLocationError {
    PYRGLE_None,
    PYRGLE_ForbiddenSoftware,
    PYRGLE_InExclusionBoundary,
    PYRGLE_OutsideAllowedArea,
    PYRGLE_Proxy,
    PYRGLE_UnknownLocation;

    public final int swigValue() {
        return ordinal();
    }

    public static PYRGeoLocationError swigToEnum(int swigValue) {
        for (PYRGeoLocationError value : values()) {
            if (value.swigValue() == swigValue) {
                return value;
            }
        }
        throw new IllegalArgumentException("No enum " + PYRGeoLocationError.class + " with value " + swigValue);
    }
}
