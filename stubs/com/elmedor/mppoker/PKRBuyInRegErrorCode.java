// Stand-in for the maker's native poker client (mppoker): why a table buy-in or tournament registration was refused.
package com.elmedor.mppoker;

public enum PKRBuyInRegErrorCode {
    PKRBIREC_RGLossLimit,
    PKRBIREC_FrNotAllowedSharedLiquidity,
    PKRBIREC_BannedByRegulator,
    PKRBIREC_GeoForbiddenSoftware,
    PKRBIREC_GeoInExclusionBoundary,
    PKRBIREC_GeoOutsideAllowedArea,
    PKRBIREC_GeoProxy,
    PKRBIREC_GeoUnknownLocation;

    public final int swigValue() {
        return ordinal();
    }
}
