package com.elmedor

import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mpsrv.Translation

/** The texts under the name the form pages call them by. */
typealias Localizer = LocalizedStrings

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

    @JvmStatic
    fun getString(key: String): String = lookup(key)

    fun getString(key: String, arg: String): String = getWithArg(key, arg)

    @JvmStatic
    fun getText(key: String): String = lookup(key)

    @JvmStatic
    fun translate(key: String): String = lookup(key)

    @JvmStatic
    fun moreInfo(): String = lookup("TXTCLI_More_information")

    /**
     * The text of the key; an empty key gives an empty text.
     */
    @JvmStatic
    fun localize(key: String): String = if (key.isEmpty()) "" else lookup(key)

    /**
     * The text with its {0} slot filled.
     */
    /**
     * The server's web tags renamed by the configuration ("cfg.tag_map", tag to tag); null without one.
     */
    fun getTagMap(): Map<String, String>? =
        MfJson.toObjectOrNull(MfLobbyServiceExt.getConfigValue("cfg", "tag_map"))?.entrySet()?.associate { it.key to MfJson.toStringOr(it.value, it.key) }

    /**
     * The web tags that resolve to the vegas brand's pages ("cfg.vegas_tags"); null without a list.
     */
    fun getVegasTags(): ArrayList<String>? =
        MfLobbyServiceExt.getConfigValue("cfg", "vegas_tags")?.takeIf { it.isJsonArray }?.asJsonArray?.mapTo(ArrayList()) { MfJson.toStringOr(it, "") }

    @JvmStatic
    fun getWithArg(key: String, arg: String): String = lookup(key).replace("{0}", arg)
}
