package com.elmedor

import android.view.View

/**
 * The soft keyboard of the form fields.
 */
object KeyboardHelper {
    @JvmStatic
    fun showKeyboard(view: View?) = ViewUtils.showKeyboard(view)
}

/**
 * A tapped control fades briefly, then its action runs.
 */
object ViewAnimations {
    @JvmStatic
    fun animateTransition(view: View, callback: ResponseCallback) {
        view.animate().alpha(0.5f).setDuration(100).withEndAction {
            view.alpha = 1f
            callback.callback(null, null, null)
        }.start()
    }
}
