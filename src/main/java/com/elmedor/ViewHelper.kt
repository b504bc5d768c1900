package com.elmedor

import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Keyboard and lock helpers of the form fields.
 */
object ViewHelper {

    @JvmStatic
    fun hideKeyboard(view: View?) = ViewUtils.hideKeyboard(view)

    /**
     * Makes the field read-only: its text can no longer be changed, and a tap on it runs onLocked
     * (e.g. a message saying why). The icon, when given, shows at its end.
     */
    @JvmStatic
    fun lockField(iconRes: Int?, layout: TextInputLayout, field: EditText, onLocked: () -> Unit) {
        field.isFocusable = false
        field.isCursorVisible = false
        field.keyListener = null
        field.setOnClickListener { onLocked() }
        iconRes?.let { layout.setEndIconDrawable(it) }
    }
}

/**
 * Moves the focus to a form field.
 */
object FocusHelper {
    @JvmStatic
    fun requestFocus(view: View) = view.requestFocus()
}
