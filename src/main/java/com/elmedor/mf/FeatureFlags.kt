package com.elmedor.mf

/**
 * Feature switches of the lobby configuration: a flag is a boolean at its path under "cfg", or an
 * object (a feature with its settings) whose "enabled" member is the switch.
 */
object FeatureFlags {

    @JvmStatic
    @JvmOverloads
    fun isEnabled(path: String, defaultValue: Boolean = false): Boolean =
        MfLobbyServiceExt.getElement("cfg", path).let {
            MfJson.toBoolean(if (MfJson.isObject(it)) MfJson.getElement(it, "enabled") else it, defaultValue)
        }

    @JvmStatic
    fun getBoolean(path: String, defaultValue: Boolean): Boolean = isEnabled(path, defaultValue)

    /**
     * True while a screen the player should not lose is shown; the screen sets it. The ACMS
     * auto-refresh waits meanwhile.
     */
    @JvmStatic
    var isImportantScreenShown: Boolean = false

    /**
     * True while the server places the player in a region the Canada rules list under "regions".
     */
    @JvmStatic
    fun isLocationRestricted(): Boolean =
        isListed(MfLobbyServiceExt.getElement("cfg", "canada_fix.rules.regions"), MfRAMService.getInstance().geoRegionCode)

    /**
     * True for the lobby categories whose games the configuration sends through the NG proxy.
     */
    @JvmStatic
    fun isProxyRouted(category: String): Boolean =
        isListed(MfLobbyServiceExt.getElement("cfg", "ng_proxy.categories"), category)

    /** Sports bonus cash (cfg.bonus_cash). */
    @JvmStatic
    fun isBonusCashEnabled(): Boolean = isEnabled("bonus_cash")

    @JvmStatic
    fun isSlotsLobbyEnabled(): Boolean = isEnabled("slots_lobby")

    /** A lobby row that shows part of its games links to all of them (cfg.show_all, on by default). */
    @JvmStatic
    fun isShowAllEnabled(): Boolean = isEnabled("show_all", true)

    /** The PowerPath screen shows the web lobby page instead of the CRM zone. */
    @JvmStatic
    fun isPowerPathWebLobbyEnabled(): Boolean = isEnabled("power_path_web_lobby")

    private fun isListed(list: com.google.gson.JsonElement?, value: String?): Boolean =
        value != null && MfJson.toArray(list).any { MfJson.toStringOrNull(it) == value }
}
