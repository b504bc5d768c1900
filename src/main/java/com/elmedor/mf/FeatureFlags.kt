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
}
