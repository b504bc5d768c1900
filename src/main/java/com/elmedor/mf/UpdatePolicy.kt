package com.elmedor.mf

/**
 * Whether the app checks its licence's update configuration (cfg.update_check), and whether an
 * update below the cutoff is forced too (cfg.update_forced).
 */
object UpdatePolicy {

    @JvmStatic
    fun isCheckEnabled(): Boolean = FeatureFlags.isEnabled("update_check")

    @JvmStatic
    fun isForced(): Boolean = FeatureFlags.isEnabled("update_forced")
}
