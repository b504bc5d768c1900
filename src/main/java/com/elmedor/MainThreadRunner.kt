package com.elmedor

import android.os.Handler
import android.os.Looper

/**
 * Runs a block on the main thread: at once when already there, else posted to it.
 */
object MainThreadRunner {

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Posted to the main thread, so it runs after the current work even there. */
    @JvmStatic
    fun post(block: () -> Unit) {
        mainHandler.post(block)
    }

    @JvmStatic
    fun run(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}
