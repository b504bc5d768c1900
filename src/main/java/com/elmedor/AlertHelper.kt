package com.elmedor

import android.app.AlertDialog
import android.text.Html
import com.elmedor.casinog.App

/**
 * Alerts over the host's current screen: a message, which may hold links, with one button that
 * closes it. Nothing is shown while the host has no screen.
 */
object AlertHelper {

    fun showError(message: String, buttonText: String, cancelable: Boolean) = show(message, buttonText, cancelable)

    fun showMessage(message: String, cancelable: Boolean) = show(message, DialogDefaults.buttonText(), cancelable)

    private fun show(message: String, buttonText: String, cancelable: Boolean) {
        App.sHandler.post {
            val context = Navigator2.getInstance().consumerActivity ?: return@post
            AlertDialog.Builder(context)
                .setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(buttonText, null)
                .setCancelable(cancelable)
                .show()
        }
    }
}
