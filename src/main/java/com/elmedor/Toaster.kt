package com.elmedor

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.elmedor.casinog.App
import com.elmedor.mpbba.api.Navigator
import com.elmedor.mpbba.api.components.MessageBoxFragment

/**
 * Short notices to the user, shown as toasts on the main thread.
 */
object Toaster {

    /**
     * Shows the message over the screen; longDuration keeps it up longer.
     */
    @JvmStatic
    fun showMessage(message: String?, fragment: Fragment?, longDuration: Boolean) {
        App.showToast(message, if (longDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
    }

    /**
     * Crashes the app on purpose, to check that crashes are reported.
     */
    @JvmStatic
    fun triggerTestCrash(fragment: Fragment?) {
        throw RuntimeException("Test crash")
    }

    /**
     * A message box with the buttons; cancelable lets the user close it without one.
     */
    @JvmStatic
    fun showAlert(message: String, title: String?, cancelable: Boolean, screenName: String?,
                  buttons: List<MessageBoxFragment.AlertScreenButton>) {
        val box = MessageBoxFragment().init(title, message, buttons, screenName)
        box.isCancelable = cancelable
        FragmentNavigator.presentDialog(box, null, Navigator.DialogPriority.REGULAR, Navigator.AnimationType.DEFAULT, null)
    }

    @JvmStatic
    fun show(message: String, tag: String) {
        android.util.Log.i(tag, message)
        App.showToast(message, Toast.LENGTH_SHORT)
    }
}
