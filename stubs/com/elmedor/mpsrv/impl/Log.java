// Stand-in for the maker's server library (com.elmedor.mpsrv.impl, SWIG over native code): the native log, written to logcat.
package com.elmedor.mpsrv.impl;

public class Log {
    public enum Level {
        DEBUG, INFO, WARN, FAIL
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
