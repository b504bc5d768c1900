package com.elmedor;

import android.util.Log;

/**
 * Soft assertions: a failed check is reported to the ErrorReporter and logged, never thrown, and
 * the checked value is handed back so callers can branch on it.
 */
public final class Assertions {

    private static final String TAG = "Assertions";

    private Assertions() {
    }

    public static boolean check(boolean condition) {
        if (!condition) {
            reportException("Assertion failed", new AssertionError("Assertion failed"));
        }
        return condition;
    }

    public static boolean check(boolean condition, String message) {
        if (!condition) {
            reportException(message, new AssertionError(message));
        }
        return condition;
    }

    public static void assertTrue(boolean condition) {
        check(condition);
    }

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    public static boolean checkWithMessage(boolean condition, String message) {
        return check(condition, message);
    }

    public static boolean checkNotNull(Object value) {
        return check(value != null);
    }

    public static boolean checkNotEmpty(String value) {
        return check(value != null && !value.isEmpty());
    }

    public static void fail(String message) {
        fail(message, null);
    }

    public static void fail(String message, Throwable cause) {
        reportException(message, cause != null ? cause : new AssertionError(message));
    }

    public static void reportException(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
        ErrorReporter.report(throwable, message);
    }

    public static boolean isValid(Object value) {
        return value != null;
    }
}
