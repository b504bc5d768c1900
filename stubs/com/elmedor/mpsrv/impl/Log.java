/*
 * Stand-in for the log of the maker's native server library (com.elmedor.mpsrv, not served):
 * only the members the engine calls, writing to logcat.
 */
package com.elmedor.mpsrv.impl;

public final class Log {

    public enum Level {
        DEBUG,
        INFO,
        WARN,
        FAIL
    }

    private Log() {
    }

    public static void log(Level level, String tag, String format, Object... args) {
        String message = args.length == 0 ? format : String.format(format, args);
        switch (level) {
            case DEBUG:
                android.util.Log.d(tag, message);
                break;
            case INFO:
                android.util.Log.i(tag, message);
                break;
            case WARN:
                android.util.Log.w(tag, message);
                break;
            default:
                android.util.Log.e(tag, message);
                break;
        }
    }
}
