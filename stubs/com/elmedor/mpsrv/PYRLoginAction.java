// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): what the app is to do after a failed login.
package com.elmedor.mpsrv;

public enum PYRLoginAction {
    PYRLA_None,
    PYRLA_ContactSupport;
}
