package com.elmedor

import android.os.Build
import android.view.HapticFeedbackConstants
import androidx.fragment.app.Fragment

/**
 * A short vibration on the screen's view that tells success from failure.
 */
class HapticFeedback {
    companion object {
        fun trigger(isSuccess: Boolean, fragment: Fragment) {
            val feedback = when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.R -> HapticFeedbackConstants.LONG_PRESS
                isSuccess -> HapticFeedbackConstants.CONFIRM
                else -> HapticFeedbackConstants.REJECT
            }
            fragment.view?.performHapticFeedback(feedback)
        }
    }
}
