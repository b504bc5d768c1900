/*
 * Static entry points to ViewCompat's window-insets calls; @JvmStatic lets Java callers use them
 * without going through INSTANCE.
 */
package com.elmedor

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat

/**
 * Window insets on all API levels.
 */
object WindowInsetsUtils {
    /**
     * ViewCompat keeps one insets listener per view, so a new one replaces the last.
     */
    @JvmStatic
    fun setOnApplyWindowInsetsListener(view: View, listener: OnApplyWindowInsetsListener) =
        ViewCompat.setOnApplyWindowInsetsListener(view, listener)

    @JvmStatic
    fun setWindowInsetsAnimationCallback(view: View, callback: WindowInsetsAnimationCompat.Callback) =
        ViewCompat.setWindowInsetsAnimationCallback(view, callback)
}
