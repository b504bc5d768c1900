package com.elmedor

import android.util.Log
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Collects what the app reports: messages as breadcrumbs, exceptions as reports. The crash
 * reporting service behind it is not part of the engine, so reports go to logcat; the last
 * exception reported is kept until publishLastCrashReport hands it on.
 */
object ErrorReporter {

    private const val TAG = "ErrorReporter"
    private const val MAX_BREADCRUMBS = 100

    private val breadcrumbs = ArrayDeque<String>()
    private var lastCrashReport: Throwable? = null
    private val customKeys = LinkedHashMap<String, String>()

    /**
     * A value every later report carries, e.g. the account's country.
     */
    @JvmStatic
    @Synchronized
    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    val instance: ErrorReporter get() = this

    /** A form field's error goes to the analytics. */
    fun reportError(errorKey: String, title: String?, screen: String, field: String) = AnalyticsTracker.trackError(errorKey, title, screen, field)

    /** Takes the error off the field's layout. */
    fun clearError(field: EditText) {
        generateSequence(field.parent) { it.parent }.filterIsInstance<TextInputLayout>().firstOrNull()?.error = null
    }

    @JvmStatic
    @Synchronized
    fun report(message: String) {
        if (breadcrumbs.size == MAX_BREADCRUMBS) {
            breadcrumbs.removeFirst()
        }
        breadcrumbs.addLast(message)
    }

    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun report(throwable: Throwable, message: String? = null) {
        Log.e(TAG, message ?: throwable.toString(), throwable)
        lastCrashReport = throwable
    }

    @JvmStatic
    fun reportWithMessage(throwable: Throwable, message: String) = report(throwable, message)

    /**
     * Forgets the breadcrumbs, as a flow that left them ends.
     */
    @JvmStatic
    @Synchronized
    fun reset() {
        breadcrumbs.clear()
    }

    /**
     * Publishes the last report with the breadcrumbs that led to it, once.
     */
    @JvmStatic
    @Synchronized
    fun publishLastCrashReport() {
        val report = lastCrashReport ?: return
        Log.e(TAG, "Last crash report $customKeys, after: " + breadcrumbs.joinToString(" / "), report)
        lastCrashReport = null
    }
}
