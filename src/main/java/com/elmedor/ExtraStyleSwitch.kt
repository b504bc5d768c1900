package com.elmedor

import com.elmedor.mf.FeatureFlags

/**
 * Whether the bundled extra style is merged into the default style (cfg.extra_style).
 */
object ExtraStyleSwitch {

    @JvmStatic
    fun isEnabled(): Boolean = FeatureFlags.isEnabled("extra_style")
}
