package com.elmedor.mf

import android.net.Uri
import com.elmedor.AnalyticsTracker
import com.elmedor.EndpointListener
import com.elmedor.mpsrv.Error

/**
 * Tells the casino lobby screens to refresh their content, e.g. after a new lobby configuration.
 */
object LobbyEventBus {

    @JvmField
    val instance = this

    /**
     * A lobby screen that acts once the server's games are ready.
     */
    interface AuthenticationListener {
        fun onGamesReady()
    }

    private val refreshListeners = ArrayList<(Boolean) -> Unit>()
    private val authenticationListeners = ArrayList<AuthenticationListener>()
    private var gamesReadyListener: EndpointListener? = null

    /**
     * A deep link kept until a lobby screen can open it.
     */
    @JvmStatic
    var pendingDeepLink: Uri? = null

    @JvmStatic
    fun hasPendingDeepLink(): Boolean = pendingDeepLink != null

    /**
     * The server's games are ready: after each login, from the games-ready event on.
     */
    @JvmStatic
    fun isGamesReady(): Boolean = MfRAMService.getInstance().isGamesReady

    fun register(listener: (forceReload: Boolean) -> Unit) {
        refreshListeners.add(listener)
    }

    fun unregister(listener: (forceReload: Boolean) -> Unit) {
        refreshListeners.remove(listener)
    }

    fun register(listener: AuthenticationListener) {
        if (gamesReadyListener == null) {
            gamesReadyListener = object : EndpointListener() {
                override fun onEventGamesReady() = authenticationListeners.toList().forEach { it.onGamesReady() }
            }
        }
        authenticationListeners.add(listener)
    }

    fun unregister(listener: AuthenticationListener) {
        authenticationListeners.remove(listener)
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
