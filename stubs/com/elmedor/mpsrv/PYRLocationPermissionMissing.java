// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): missing location permissions.
package com.elmedor.mpsrv;

public enum PYRLocationPermissionMissing {
    PYRLPM_Location,
    PYRLPM_PreciseLocation;
}
