// Stand-in for the maker's server library (com.elmedor.mpsrv.impl, SWIG over native code): the library's application object.
package com.elmedor.mpsrv.impl;

public class SrvApplicationImpl {
    private static final SrvApplicationImpl instance = new SrvApplicationImpl();

    public static SrvApplicationImpl getInstance() {
        return instance;
    }

    /** Runs the task on the main looper, after what the server has queued before it. */
    public void post(Runnable task) {
        GameServerStandIn.get().post(task);
    }
}
