package com.elmedor

import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mpsrv.Translation

/**
 * The engine's texts by key: the lobby configuration's "l10n" entry, else the server's text table,
 * which gives the key itself when it has no text. Looked-up texts are kept until reset.
 */
object LocalizedStrings {

    private val texts = HashMap<String, String>()

    @Synchronized
    fun reset() {
        texts.clear()
    }

    @Synchronized
    fun lookup(key: String): String = texts.getOrPut(key) { MfLobbyServiceExt.getLocalizedText(key) ?: Translation.translate(key) }

    @JvmStatic
    fun get(key: String): String = lookup(key)

    /**
     * The text of the key; an empty key gives an empty text.
     */
    @JvmStatic
    fun localize(key: String): String = if (key.isEmpty()) "" else lookup(key)

    /**
     * The text with its {0} slot filled.
     */
    @JvmStatic
    fun getWithArg(key: String, arg: String): String = lookup(key).replace("{0}", arg)
}
