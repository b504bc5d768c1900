package com.elmedor.mf.deeplinks

import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Click-to-launch links coming in from the host. The link routes to screens arrive with the
 * navigation work; until then no link is handled.
 */
object MfDeepLinking {

    fun processClickToLaunch(uri: Uri, callingFragment: Fragment?): Boolean = false

    /** The engine's own link to a path ("<url scheme>://<path>"). */
    @JvmStatic
    fun buildUrl(path: String): String = com.elmedor.mpsrv.Configuration.getUrlSchemeName() + "://" + path

    @JvmStatic
    fun open(uri: Uri?, callingFragment: Fragment?): Boolean = uri != null && processClickToLaunch(uri, callingFragment)
}
