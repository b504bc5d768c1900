package com.elmedor.casinog.analytics.reporting

import com.elmedor.AppHealthEvent
import com.elmedor.mf.FeatureFlags
import com.elmedor.mf.LogModule
import com.elmedor.mf.MfLogger

/**
 * Reports app health events (document fetches, launches, refills) when cfg.app_health is on. The
 * monitoring backend is not part of the engine; the events go to the recorded log.
 */
class MfAppHealthClient private constructor() {

    fun isEnabled(): Boolean = FeatureFlags.isEnabled("app_health")

    fun report(event: AppHealthEvent, count: Long, attributes: Map<String, Any>?, error: String?, timeMillis: Long) {
        MfLogger.recInfo(this, LogModule.GENERAL) { "AppHealth - $event x$count at $timeMillis ${attributes.orEmpty()}${error?.let { " error: $it" }.orEmpty()}" }
    }

    fun trackEvent(event: AppHealthEvent, successful: Boolean) {
        report(event, 1L, mapOf("successful" to successful), null, System.currentTimeMillis())
    }

    companion object {
        private val instance = MfAppHealthClient()

        @JvmStatic
        fun getInstance(): MfAppHealthClient = instance

        /**
         * Runs the block with the client only while reporting is enabled.
         */
        @JvmStatic
        fun withClient(block: (MfAppHealthClient) -> Any?) {
            if (instance.isEnabled()) {
                block(instance)
            }
        }
    }
}
