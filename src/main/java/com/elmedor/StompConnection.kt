/*
 * Keeps one shared STOMP-over-WebSocket client to the cws endpoint's host and tries to keep it
 * connected. connect builds the client lazily with 5000 ms heartbeats and a lifecycle subscriber,
 * then starts connecting. resetClient tears down the client and its subscription, then calls
 * connect again. Lifecycle events are forwarded to MfStompObservable via App.sHandler, and ERROR
 * schedules limited retries and installs a delegate that resets the client on connection resume.
 * connect and resetClient both lock the object, so they never interleave.
 */
package com.elmedor

import android.net.Uri
import com.elmedor.casinog.App
import com.elmedor.mf.LogModule
import com.elmedor.mf.MfConfigServiceDelegate
import com.elmedor.mf.MfLogger
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.MfStompObservable
import com.elmedor.mpbba.api.utils.UrlUtils
import ua.naiksoftware.stomp.Stomp
import ua.naiksoftware.stomp.StompClient
import ua.naiksoftware.stomp.dto.LifecycleEvent
import io.reactivex.disposables.Disposable

object StompConnection {
    /**
     * Counts ERROR-triggered retries since the last OPENED event.
     */
    private var reconnectAttempts = 0
    var stompClient: StompClient? = null
        private set
    private var lifecycleDisposable: Disposable? = null
    private var configDelegate: MfConfigServiceDelegate? = null
    /**
     * Logout always rebuilds the client, while login does so only when App's connectionState is 0.
     */
    private val loginListener: EndpointListener = object : EndpointListener() {
        override fun onEventLogin(str: String?) {
            if (App.getInstance().connectionState == 0) {
                resetClient()
            }
        }

        override fun onEventLogout() {
            resetClient()
        }
    }

    /**
     * Runs on first access to the object, so the first use of StompConnection starts connecting.
     */
    init {
        connect()
    }

    /**
     * At most one delegate exists at a time, and it is cleared again once its resume event fires.
     */
    private fun ensureConfigDelegate() {
        if (configDelegate == null) {
            configDelegate = ConfigResumeDelegate()
        }
    }

    @Synchronized
    private fun connect(): StompClient? {
        // The client, its heartbeats and its subscription are built once per instance. After
        // resetClient nulls stompClient, the next call builds a new set.
        if (this.stompClient == null) {
            val parsedUri = UrlUtils.safeParseUri("MfStompClient", buildUrl())
            val headers: MutableMap<String, String> = mutableMapOf("Origin" to "https://" + parsedUri.host)
            val stompClient = Stomp.over(
                parsedUri.toString(),
                headers,
                false
            )
            this.stompClient = stompClient
            if (stompClient != null) {
                val heartbeat = stompClient.withClientHeartbeat(5000)
                heartbeat?.withServerHeartbeat(5000)
            }
            if (stompClient != null) {
                val lifecycle = stompClient.lifecycle()
                lifecycleDisposable = lifecycle?.subscribe({ event: LifecycleEvent ->
                    LifecycleEventHandler(event)
                }, { throwable: Throwable ->
                    ErrorLogHandler(throwable)
                })
            }
        }
        // Skipped while a connection is pending or open, so repeated calls never start a second
        // one.
        if (this.stompClient?.isConnecting() != true) {
            if (this.stompClient?.isConnected() != true) {
                log("Connection request")
                try {
                    this.stompClient?.connect()
                } catch (e: IllegalStateException) {
                    log("connection exception: " + e.message)
                    resetClient()
                }
            }
        }
        return this.stompClient
    }

    private fun buildUrl(): String {
        val endpointCws: Uri? = MfRAMService.getInstance().endpoint_cws
        return "wss://" + (if (Assertions.allNonNull(endpointCws)) endpointCws?.host else "") + "/clbservice/ws/stmp"
    }

    private fun log(message: String) {
        with(MfLogger) {
            this@StompConnection.info(LogModule.STMP) { "MfStompClient stomp: $message " }
        }
    }

    @Synchronized
    private fun resetClient() {
        log("resetStompClient")
        val stompClient = this.stompClient
        if (stompClient != null) {
            // Only a live or pending session is disconnected. The subscription is disposed before
            // the reference is cleared, so the old client's events stop reaching the handler.
            if (stompClient.isConnected() || stompClient.isConnecting()) {
                stompClient.disconnect()
            }
            lifecycleDisposable?.dispose()
            lifecycleDisposable = null
            this.stompClient = null
        }
        connect()
    }

    private class ConfigResumeDelegate : MfConfigServiceDelegate() {
        override fun onEventConnectionResume() {
            // destroy runs only while this delegate is still registered, but the reset happens
            // either way.
            if (StompConnection.configDelegate != null) {
                destroy()
                StompConnection.configDelegate = null
            }
            StompConnection.resetClient()
        }
    }

    private object LifecycleEventHandler : (LifecycleEvent) -> Unit {
        private fun notifyOpened() {
            MfStompObservable.onConnectionOpened()
        }

        private fun notifyError() {
            MfStompObservable.onConnectionError()
        }

        private fun reconnect() {
            StompConnection.connect()
        }

        private fun notifyClosed() {
            MfStompObservable.onConnectionClosed()
        }

        fun handleEvent(lifecycleEvent: LifecycleEvent) {
            val type = lifecycleEvent.type
            if (type != null) {
                when (type) {
                    LifecycleEvent.Type.OPENED -> {
                        StompConnection.log("Connection opened")
                        // Observers are notified on App.sHandler rather than on the thread
                        // delivering the event.
                        App.sHandler.post { notifyOpened() }
                        StompConnection.reconnectAttempts = 0
                        return
                    }
                    LifecycleEvent.Type.ERROR -> {
                        StompConnection.log("connection error: " + lifecycleEvent.exception)
                        App.sHandler.post { notifyError() }
                        // Retry the connection up to 5 times, 2 seconds apart
                        if (StompConnection.reconnectAttempts < 5) {
                            StompConnection.reconnectAttempts =
                                StompConnection.reconnectAttempts + 1
                            App.sHandler.postDelayed({
                                reconnect()
                            }, 2000L)
                        }
                        StompConnection.ensureConfigDelegate()
                        return
                    }
                    LifecycleEvent.Type.CLOSED -> {
                        StompConnection.log("Connection closed")
                        App.sHandler.post { notifyClosed() }
                        return
                    }
                    // A missed server heartbeat is only logged, with no retry or notification.
                    LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT -> {
                        StompConnection.log("Failed server heartbeat")
                        return
                    }
                    else -> Unit
                }
            }
        }

        override fun invoke(p: LifecycleEvent) {
            handleEvent(p)
        }
    }

    /**
     * Errors from the lifecycle stream itself go to ErrorReporter instead of the event handler.
     */
    private object ErrorLogHandler : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            ErrorReporter.report(
                p1
            )
        }
    }
}
