// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): what triggered a request.
package com.elmedor.mpsrv;

public enum PYRRequestTrigger {
    PYRRT_User,
    PYRRT_Server;
}
