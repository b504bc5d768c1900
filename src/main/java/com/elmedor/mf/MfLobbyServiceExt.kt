package com.elmedor.mf

import com.elmedor.DocNormalizer
import com.elmedor.casinog.models.ACMSConfigurationDoc
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Holds the lobby configuration MfLobbyService publishes and answers lookups in it. Readers get
 * the normalized copy once there is one, the raw document until then.
 */
object MfLobbyServiceExt {

    private var configuration: ACMSConfigurationDoc? = null
    private var normalizedConfiguration: ACMSConfigurationDoc? = null

    @JvmStatic
    fun setConfiguration(doc: ACMSConfigurationDoc?) {
        configuration = doc
    }

    @JvmStatic
    fun setNormalizedConfiguration(doc: ACMSConfigurationDoc?) {
        normalizedConfiguration = doc
    }

    /** Resolves the templates of the configuration again (e.g. its licence gates once the session's site is known). */
    @JvmStatic
    fun renormalize() {
        configuration?.let { normalizedConfiguration = DocNormalizer.normalizeConfiguration(it) }
    }

    /**
     * Walks the lobby document down the keys; a key may itself be a dotted path, so
     * getElement("cfg", "a.b") and getElement("cfg.a.b") read the same value. Null when any step
     * is missing.
     */
    @JvmStatic
    fun getElement(vararg keys: String): JsonElement? {
        var element: JsonElement? = (normalizedConfiguration ?: configuration)?.lobby?.contents
        for (key in keys) {
            for (part in key.split('.')) {
                element = MfJson.getElement(element, part) ?: return null
            }
        }
        return element
    }

    /**
     * The document's "layout" section: the lobby's layouts by name.
     */
    @JvmStatic
    fun getLayouts(): JsonElement? = getElement("layout")

    /**
     * A text of the document's "l10n" section.
     */
    @JvmStatic
    fun getLocalizedText(key: String): String? = MfJson.toStringOrNull(getElement("l10n", key))

    @JvmStatic
    fun getSettingJson(section: String, key: String): JsonObject? = MfJson.toObjectOrNull(getElement(section, key))

    @JvmStatic
    fun getConfigValue(section: String, key: String): JsonElement? = getElement(section, key)

    /**
     * The query parameters every NG proxy request carries, from "cfg.ng_proxy.params"; a new map
     * each call, so a request can add its own.
     */
    @JvmStatic
    fun getDefaultParams(): MutableMap<String, String> =
        MfJson.toObject(getElement("cfg", "ng_proxy.params")).entrySet()
            .associateTo(HashMap()) { it.key to MfJson.toStringOr(it.value, "") }

    @JvmStatic
    fun getProxyUrl(): String? = MfJson.toStringOrNull(getElement("cfg", "ng_proxy.url"))

    val instance: MfLobbyServiceExt
        get() = this

    private val loadedLobbies = HashSet<String?>()

    /**
     * A lobby screen is loaded once it was first presented, when lobbies load on presentation.
     */
    fun isLobbyLoaded(lobbyKind: String?): Boolean = lobbyKind in loadedLobbies

    fun setLobbyLoaded(lobbyKind: String?) {
        loadedLobbies.add(lobbyKind)
    }
}
