package com.elmedor.mf

/**
 * The uni client: a host app that runs the engine beside its other products and brings its own
 * lobby and navigation. The lobby configuration's "uniclient" flag tells the engine it runs in one.
 */
object MfUniClientService {

    @JvmStatic
    fun isActive(): Boolean = FeatureFlags.isEnabled("uniclient")

    @JvmStatic
    fun shouldHideNavigation(): Boolean = isActive()
}
