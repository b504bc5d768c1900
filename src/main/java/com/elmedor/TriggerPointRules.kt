package com.elmedor

import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLobbyServiceExt

/**
 * What the R2D flows do by the trigger point they were started from.
 */
object TriggerPointRules {

    /**
     * The bonus screen stays hidden for the trigger points the R2D configuration lists
     * (cfg.native_pam_screens.r2d.bonusScreenSuppressedTriggerPoints).
     */
    @JvmStatic
    fun isBonusScreenSuppressed(triggerPoint: String?): Boolean =
        MfJson.toArray(MfLobbyServiceExt.getElement("cfg", "native_pam_screens.r2d", "bonusScreenSuppressedTriggerPoints"))
            .any { triggerPoint != null && MfJson.toStringOrNull(it) == triggerPoint }
}
