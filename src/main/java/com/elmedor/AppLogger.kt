/*
 * Thin wrappers over android.util.Log; the error variants put the code's string form and a colon
 * before the message.
 */
package com.elmedor

import android.util.Log

/**
 * Logcat for the app's infrastructure; errors carry their ErrorCode.
 */
object AppLogger {

    fun logDebug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun logError(tag: String, code: ErrorCode, message: String) {
        Log.e(tag, "$code: $message")
    }

    fun logErrorWithException(tag: String, code: ErrorCode, message: String, error: Throwable) {
        Log.e(tag, "$code: $message", error)
    }

    /**
     * Unlike logErrorWithException, this carries no ErrorCode.
     */
    fun logException(tag: String, message: String, error: Throwable) {
        Log.e(tag, message, error)
    }
}
