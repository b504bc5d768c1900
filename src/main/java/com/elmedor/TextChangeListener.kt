/*
 * Adapts TextWatcher so subclasses implement only onTextChange, which receives the text after each
 * edit.
 */
package com.elmedor

import android.text.Editable
import android.text.TextWatcher

/**
 * Hears a field's text after each change.
 */
abstract class TextChangeListener : TextWatcher {
    abstract fun onTextChange(text: String)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable reaches onTextChange as an empty string.
        onTextChange(s?.toString().orEmpty())
    }
}
