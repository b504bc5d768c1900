package com.elmedor

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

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
}
