package com.elmedor.casinog.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * The error banner of a form step: the server's message in white on red, hidden until shown.
 */
class MfErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        setBackgroundColor(Color.rgb(183, 28, 28))
        setTextColor(Color.WHITE)
        visibility = View.GONE
    }

    fun show(message: String?) {
        text = message
        visibility = View.VISIBLE
    }

    /** Shows the message, or hides the view for none. */
    fun setError(message: String?) = if (message == null) hide() else show(message)

    fun hide() {
        visibility = View.GONE
    }
}
