package com.elmedor

import android.net.Uri
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.elmedor.mf.deeplinks.MfDeepLinking
import com.elmedor.mpsrv.Configuration

/**
 * Routes the links of the engine's web content: a link in the app's own URL scheme goes to the
 * deep links; any other loads where it was clicked.
 */
class UrlRouter private constructor() {

    fun handleUrl(view: WebView?, uri: Uri?, fragment: Fragment?): Boolean =
        uri != null && uri.scheme == Configuration.getUrlSchemeName() && MfDeepLinking.processClickToLaunch(uri, fragment)

    companion object {
        @JvmStatic
        val instance = UrlRouter()
    }
}
