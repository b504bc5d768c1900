// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): login modes.
package com.elmedor.mpsrv;

public enum PYRLimitedLoginMode {
    PYRLLM_Normal,
    PYRLLM_Limited;
}
