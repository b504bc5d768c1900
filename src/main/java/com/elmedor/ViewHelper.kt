package com.elmedor

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.google.android.material.textfield.TextInputLayout

/**
 * Keyboard and lock helpers of the form fields.
 */
object ViewHelper {

    val instance: ViewHelper get() = this

    /** A field filled from a choice, not typed: a tap opens the choice instead of the keyboard. */
    fun setupPickerInput(input: EditText) = makeNonEditable(input)

    @JvmStatic
    fun hideKeyboard(view: View?) = ViewUtils.hideKeyboard(view)

    /** The field's text can no longer be typed in; a tap on it still reaches its click listener. */
    @JvmStatic
    fun makeNonEditable(field: EditText) {
        field.isFocusable = false
        field.isCursorVisible = false
        field.keyListener = null
    }

    @JvmStatic
    fun moveCursorToEnd(field: EditText) = field.setSelection(field.length())

    /** Redraws the field after its clear button came or went. */
    @JvmStatic
    fun refreshInput(view: View) = view.refreshDrawableState()

    /**
     * Fills the field with a value the player already has; the listener hears it once it is in.
     */
    @JvmStatic
    fun setPrefilledValue(value: String, layout: TextInputLayout, field: EditText, titleView: ImageView?, listener: (() -> Unit)?) {
        field.setText(value)
        layout.error = null
        titleView?.visibility = View.VISIBLE
        listener?.invoke()
    }

    /**
     * Makes the field read-only: its text can no longer be changed, and a tap on it runs onLocked
     * (e.g. a message saying why). The icon, when given, shows at its end.
     */
    @JvmStatic
    fun lockField(iconRes: Int?, layout: TextInputLayout, field: EditText, onLocked: () -> Unit) {
        makeNonEditable(field)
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
