// Stand-in for the maker's server library (com.elmedor.mpsrv.impl, SWIG over native code): the native log, written to logcat.
package com.elmedor.mpsrv.impl;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/** Writes to logcat and keeps the last lines, which the logs that are sent carry. */
public class Log {
    private static final int KEPT_LINES = 500;
    private static final Deque<String> recent = new ArrayDeque<>();

    public enum Level {
        DEBUG, INFO, WARN, FAIL
    }

    public static void log(Level level, String tag, String format, Object... args) {
        String message = args.length == 0 ? format : String.format(format, args);
        synchronized (recent) {
            recent.addLast(level + " " + tag + ": " + message);
            if (recent.size() > KEPT_LINES) {
                recent.removeFirst();
            }
        }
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

    public static List<String> recent() {
        synchronized (recent) {
            return new ArrayList<>(recent);
        }
    }
}
