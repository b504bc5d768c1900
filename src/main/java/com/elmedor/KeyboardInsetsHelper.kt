package com.elmedor

import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps a form above the soft keyboard: the view's bottom padding follows the keyboard's height,
 * also while the keyboard slides in and out.
 */
class KeyboardInsetsHelper(window: Window) :
    WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_CONTINUE_ON_SUBTREE), OnApplyWindowInsetsListener {
    private var view: View? = null

    init {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        view = v
        pad(insets)
        return insets
    }

    override fun onProgress(insets: WindowInsetsCompat, runningAnimations: MutableList<WindowInsetsAnimationCompat>): WindowInsetsCompat {
        pad(insets)
        return insets
    }

    private fun pad(insets: WindowInsetsCompat) {
        view?.let {
            it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
        }
    }
}
