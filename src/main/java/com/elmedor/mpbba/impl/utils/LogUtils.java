package com.elmedor.mpbba.impl.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.elmedor.ErrorReporter;

/**
 * Logs a caught exception; with report set it also goes to the error reporter.
 */
public final class LogUtils {

    private static final String TAG = "MpBba";

    private LogUtils() {
    }

    public static void logException(boolean report, @NonNull Throwable t) {
        logExceptionWithMessage(report, t.toString(), t);
    }

    public static void logExceptionWithMessage(boolean report, @NonNull String message, @NonNull Throwable t) {
        Log.w(TAG, message, t);
        if (report) {
            ErrorReporter.report(t, message);
        }
    }
}
