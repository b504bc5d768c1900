/*
 * Contract a host implements so library code can show a fragment for a Screen and JSON payload,
 * optionally under a parent fragment, and pass on a deep link URI.
 */
package com.elmedor.library.delegate

import android.net.Uri
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.elmedor.mf.Screen

interface LivePersonDelegate {

    // LP specific methods
    fun showLivePersonFragment(screen: Screen, parentFragment: Fragment?, payload: JsonObject)
    fun handleLivePersonDeeplink(uri: Uri)

}
