package com.elmedor

import android.content.Context
import com.elmedor.mpbba.api.Navigator

/**
 * An information message with its title and an OK button, over the current screen, in the message
 * box's own look whatever style is named.
 */
fun DialogHelper.show(message: String, showIcon: Boolean, title: String, styleKey: String, context: Context?) =
    showMessage(message, true, title, false, false, styleKey, null, Navigator.DialogPriority.NONE)
