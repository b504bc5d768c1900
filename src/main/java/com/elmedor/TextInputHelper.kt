package com.elmedor

import android.widget.EditText

/**
 * Puts a rewritten text in a field, keeping the cursor at its end; a field that already holds it
 * is left alone (so its watchers do not hear it again).
 */
object TextInputHelper {
    fun setText(view: EditText, text: String) {
        if (view.text?.toString() == text) return
        view.setText(text)
        view.setSelection(text.length)
    }
}
