// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): the library's own log.
package com.elmedor.mpsrv;

import com.elmedor.mpsrv.impl.Log;

public class Logger {
    public static void log(boolean error, String message) {
        Log.log(error ? Log.Level.FAIL : Log.Level.INFO, "MPSR", "%s", message);
    }

    public static void reportError(String message) {
        Log.log(Log.Level.FAIL, "MPSR", "%s", message);
    }
}
