package com.elmedor.mf

import com.elmedor.AnalyticsTracker
import com.elmedor.mpsrv.Error

/**
 * Tells the casino lobby screens to refresh their content, e.g. after a new lobby configuration.
 */
object LobbyEventBus {

    private val refreshListeners = ArrayList<(Boolean) -> Unit>()

    /**
     * The server's games are ready: after each login, from the games-ready event on.
     */
    @JvmStatic
    fun isGamesReady(): Boolean = MfRAMService.getInstance().isGamesReady

    fun register(listener: (forceReload: Boolean) -> Unit) {
        refreshListeners.add(listener)
    }

    fun notifyRefresh(forceReload: Boolean) {
        refreshListeners.toList().forEach { it(forceReload) }
    }

    /**
     * A lobby games request has finished: its method, category, URL, end and start times and
     * error (null on success) go to the analytics.
     */
    fun reportRequest(method: String, category: String, url: String, endTime: Long, error: Error?, startTime: Long) {
        AnalyticsTracker.track("Lobby Request", mapOf("method" to method, "category" to category, "url" to url,
            "durationMs" to endTime - startTime, "error" to error?.errStr))
    }
}
