package com.elmedor.mf

/**
 * Feature switches of the lobby configuration: a flag is a boolean at its path under "cfg".
 */
object FeatureFlags {

    @JvmStatic
    @JvmOverloads
    fun isEnabled(path: String, defaultValue: Boolean = false): Boolean =
        MfJson.toBoolean(MfLobbyServiceExt.getElement("cfg", path), defaultValue)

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

    @JvmStatic
    fun isSlotsLobbyEnabled(): Boolean = isEnabled("slots_lobby")

    private fun isListed(list: com.google.gson.JsonElement?, value: String?): Boolean =
        value != null && MfJson.toArray(list).any { MfJson.toStringOrNull(it) == value }
}
