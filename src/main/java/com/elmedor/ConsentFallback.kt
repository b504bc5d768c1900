package com.elmedor

import com.elmedor.mf.LogModule
import com.elmedor.mf.MfLogger

/**
 * The consent that holds when the OneTrust banner is not shown: only the necessary categories,
 * no tracking consent.
 */
object ConsentFallback {

    var trackingAllowed: Boolean = false
        private set

    fun apply() {
        trackingAllowed = false
        MfLogger.info(this, LogModule.GENERAL) { "Consent fallback applied: necessary categories only" }
    }
}
