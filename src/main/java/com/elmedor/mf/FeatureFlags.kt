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
     * True while a screen the player should not lose is shown; the screen sets it. The ACMS
     * auto-refresh waits meanwhile.
     */
    @JvmStatic
    var isImportantScreenShown: Boolean = false
}
