package com.elmedor

import com.elmedor.mf.FeatureFlags

/**
 * The features still in beta, shown where the configuration turns them on (cfg.beta_features).
 */
object BetaFeatures {

    @JvmStatic
    fun isEnabled(): Boolean = FeatureFlags.isEnabled("beta_features")
}
