package com.elmedor

import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLobbyServiceExt

/**
 * The locales the lobby configuration offers (cfg.locales), read again after each configuration
 * is applied.
 */
object ActiveLocalesProvider {

    private var locales: List<String> = emptyList()

    @JvmStatic
    fun refresh() {
        locales = MfJson.toArray(MfLobbyServiceExt.getElement("cfg", "locales")).mapNotNull { MfJson.toStringOrNull(it) }
    }
}
