package com.elmedor

import android.view.View
import android.widget.Toast
import com.elmedor.casinog.App

/** The keyboard helper under the name the form pages call it by. */
typealias KeyboardUtils = KeyboardHelper

/**
 * The soft keyboard of the form fields.
 */
object KeyboardHelper {
    @JvmStatic
    fun showKeyboard(view: View?) = ViewUtils.showKeyboard(view)

    @JvmStatic
    fun hideKeyboard(view: View?) = ViewUtils.hideKeyboard(view)

    /**
     * Tells the player of an error that no field of the form shows (e.g. a choice not made yet).
     */
    @JvmStatic
    fun showError(message: String) = App.showToast(message, Toast.LENGTH_LONG)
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
