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
}
