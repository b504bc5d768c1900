// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): the kinds of web token the server issues.
package com.elmedor.mpsrv;

public enum PYRWebTokenType {
    PYRT_None,
    PYRT_RationalWebServices,
    PYRT_IDP;
}
