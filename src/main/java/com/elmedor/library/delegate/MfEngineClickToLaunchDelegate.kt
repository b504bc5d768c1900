/*
 * Base class a host extends to run click-to-launch actions by key, say whether a poker game may
 * launch in play-money or real mode, and hold a rules map.
 */
package com.elmedor.library.delegate

import android.net.Uri
import androidx.fragment.app.Fragment
import com.elmedor.mf.deeplinks.MfDeepLinking

abstract class MfEngineClickToLaunchDelegate {

    // Event
    abstract fun performClick(actionKey: String): Boolean
    @JvmOverloads
    fun processClickToLaunch(uri: Uri, callingFragment: Fragment? = null) : Boolean = MfDeepLinking.processClickToLaunch(uri, callingFragment)
    abstract fun canLaunchPokerGame(playMoney: Boolean): Boolean

    // Data
    abstract var rules: Map<String, Any>
}
