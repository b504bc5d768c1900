package com.elmedor.mf

/**
 * The uni client: a host app that runs the engine beside its other products and brings its own
 * lobby and navigation. The UNI_CLIENT flag tells the engine it runs in one.
 */
object MfUniClientService {

    @JvmStatic
    fun isActive(): Boolean = FeatureFlag.UNI_CLIENT.on()

    @JvmStatic
    fun shouldHideNavigation(): Boolean = isActive()

    /**
     * Starts the uni client's account flow afresh (a sign-up): a session open in it ends, unless
     * it is kept.
     */
    @JvmStatic
    fun reset(keepSession: Boolean) {
        if (!keepSession && MfRAMService.getInstance().isLoggedIn) {
            MfRAMService.getInstance().requestLogout()
        }
    }

    /**
     * The player's state (the geo region the server gives the session).
     */
    @JvmStatic
    fun getState(): String = MfRAMService.getInstance().geoRegionCode.orEmpty()

    /**
     * A player can move to the uni client where it serves their state ("cfg.uni_client_states").
     */
    @JvmStatic
    fun isMigrationAvailable(): Boolean =
        MfJson.toArray(MfLobbyServiceExt.getElement("cfg", "uni_client_states")).any { MfJson.asString(it) == getState() }
}
