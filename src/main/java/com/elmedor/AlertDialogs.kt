package com.elmedor

import android.app.AlertDialog
import androidx.fragment.app.Fragment

/**
 * Plain alerts over a screen.
 */
object AlertDialogs {
    /** An alert over the engine's activity, when one is bound. */
    @JvmStatic
    fun show(message: String?, title: String?) {
        val context = Navigator2.getInstance().consumerActivity ?: return
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    @JvmStatic
    fun showAlert(message: String?, title: String?, fragment: Fragment) {
        val context = fragment.activity ?: return
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
