package com.elmedor

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import com.google.android.material.snackbar.Snackbar

/**
 * Helpers for the engine's views.
 */
object ViewUtils {

    /**
     * Hides the soft keyboard the view's window shows; nothing for no view.
     */
    @JvmStatic
    fun hideKeyboard(view: View?) {
        if (view != null) {
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Focuses the view and shows the soft keyboard for it; nothing for no view.
     */
    @JvmStatic
    fun showKeyboard(view: View?) {
        if (view != null && view.requestFocus()) {
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    @JvmStatic
    fun dismissSnackbar(snackbar: Snackbar?) {
        snackbar?.dismiss()
    }

    /**
     * A snackbar with the message at the view, shown at once when asked; a closable one has an OK
     * that closes it.
     */
    @JvmStatic
    fun makeSnackbar(view: View, message: String, duration: Int, show: Boolean, closable: Boolean): Snackbar {
        val snackbar = Snackbar.make(view, message, duration)
        if (closable) {
            snackbar.setAction(android.R.string.ok) { snackbar.dismiss() }
        }
        if (show) {
            snackbar.show()
        }
        return snackbar
    }

    @JvmStatic
    fun addGlobalLayoutListener(view: View?, listener: ViewTreeObserver.OnGlobalLayoutListener?) {
        if (view != null && listener != null) {
            view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
    }

    /**
     * A gap setting ("8" or "8 4", in dp) as its numbers; none for a blank or unreadable one.
     */
    @JvmStatic
    fun parseGap(gap: String): IntArray =
        gap.split(' ', ',').filter { it.isNotBlank() }.map { it.trim().toIntOrNull() ?: return IntArray(0) }.toIntArray()

    @JvmStatic
    fun removeGlobalLayoutListener(view: View?, listener: ViewTreeObserver.OnGlobalLayoutListener?) {
        if (view != null && listener != null) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }
}
