package com.elmedor

import android.widget.Toast
import com.elmedor.casinog.App

/**
 * Short notices to the user, shown as toasts on the main thread.
 */
object Toaster {

    @JvmStatic
    fun show(message: String, tag: String) {
        android.util.Log.i(tag, message)
        App.showToast(message, Toast.LENGTH_SHORT)
    }
}
