/*
 * Shows a dialog that asks for fine location permission. Allow requests the permission through the
 * hosting activity. Close has no action of its own. The box is neither cancelable nor fullscreen,
 * so tapping outside it or pressing back does not close it.
 */
package com.elmedor.casinog.fragments

import android.Manifest
import androidx.core.app.ActivityCompat
import com.elmedor.LocalizedStrings
import com.elmedor.mpbba.api.Navigator
import com.elmedor.mpbba.api.ScreenType
import com.elmedor.mpbba.api.components.MessageBoxFragment

/**
 * Asks the player to let the app use the device's location, which the location check needs.
 */
class GeocomplyPermissionFragment : MfMessageBoxFragment() {

    init {
        // The first false makes the box non-cancelable, and the last false keeps it at dialog size
        // rather than fullscreen.
        init(LocalizedStrings.get("TXTMOB_Location_Permission"), LocalizedStrings.get("TXTMOB_Location_Permission_Needed"), false,
            arrayListOf(
                MessageBoxFragment.AlertScreenButton(LocalizedStrings.get("TXTCLI_Allow"), "allow") { requestPermission() },
                MessageBoxFragment.AlertScreenButton(LocalizedStrings.get("TXTCLI_Close"), "close", null)
            ), false)
    }

    private fun requestPermission() {
        // Nothing is requested while the fragment has no activity. The result, with request code
        // 0, goes to the activity's permission callback.
        activity?.let { ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 0) }
    }

    companion object {
        /**
         * Wraps a new instance in a dialog presentation request with a fade animation.
         */
        fun createPresentationRequest(): Navigator.PresentationRequest =
            Navigator.PresentationRequest(ScreenType.DIALOG, GeocomplyPermissionFragment(), Navigator.AnimationType.FADE_IN_OUT, null)
    }
}
