package com.elmedor

import android.app.AlertDialog
import androidx.fragment.app.Fragment

/**
 * Plain alerts over a screen.
 */
object AlertDialogs {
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
