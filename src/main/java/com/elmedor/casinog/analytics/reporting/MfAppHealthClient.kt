package com.elmedor.casinog.analytics.reporting

import com.elmedor.AppHealthEvent
import com.elmedor.LaunchError
import com.elmedor.LaunchHealthPayload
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

    /**
     * A launch's report: what the payload tells of the launch, and the error it failed with.
     */
    fun report(event: AppHealthEvent, payload: LaunchHealthPayload, error: LaunchError?) {
        val attributes = mapOf("category" to payload.category, "gameId" to payload.gameId, "externalId" to payload.externalId,
            "vendor" to payload.vendor, "screenName" to payload.screenName, "startTime" to payload.startTime)
        report(event, 1L, attributes.filterValues { it != null }.mapValues { it.value!! }, error?.let { "${it.code}: ${it.message}" }, System.currentTimeMillis())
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

        /** The player typed in a form; a form's check ran. */
        @JvmStatic
        fun onUserActivity() = withClient { it.trackEvent(AppHealthEvent.UserActivity, true) }

        @JvmStatic
        fun onValidationDone() = withClient { it.trackEvent(AppHealthEvent.ValidationDone, true) }
    }
}
