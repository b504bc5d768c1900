package com.elmedor.casinog.utils

import com.elmedor.casinog.App
import com.elmedor.mf.TagResolver
import com.elmedor.mpsrv.PYRWebTokenType

/**
 * Opens the legal pages the footers link to.
 */
object NativeLegalFooterUtils {

    /**
     * Opens the link in the device's browser; with no link, the page of the server's web tag.
     */
    fun openLink(tag: String, link: String) {
        if (link.isNotEmpty()) {
            App.getInstance().openExternalUrl(link)
            return
        }
        TagResolver.getInstance().resolve(tag, PYRWebTokenType.PYRT_None) { _, url, error ->
            if (error == null && url is String) {
                App.getInstance().openExternalUrl(url)
            }
        }
    }
}
