package com.elmedor

import com.elmedor.mf.LogModule
import com.elmedor.mf.MfLogger

/**
 * Analytics events of the lobby. No analytics SDK is part of the engine, so events go to the log.
 */
object Analytics {

    @JvmStatic
    fun trackEvent(category: String, action: String, label: String, value: Long) {
        MfLogger.info(this, LogModule.GENERAL) { "Analytics - $category / $action / $label = $value" }
    }

    @JvmStatic
    fun logScreen(screenName: String) = MfLogger.info(this, LogModule.GENERAL) { "Analytics - screen $screenName" }

    @JvmStatic
    fun logFieldShown(field: String) = MfLogger.info(this, LogModule.GENERAL) { "Analytics - field $field" }

    @JvmStatic
    fun logEvent(event: String) = MfLogger.info(this, LogModule.GENERAL) { "Analytics - event $event" }
}
