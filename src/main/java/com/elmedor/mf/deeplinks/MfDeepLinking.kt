package com.elmedor.mf.deeplinks

import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Click-to-launch links coming in from the host. The link routes to screens arrive with the
 * navigation work; until then no link is handled.
 */
object MfDeepLinking {

    fun processClickToLaunch(uri: Uri, callingFragment: Fragment?): Boolean = false
}
