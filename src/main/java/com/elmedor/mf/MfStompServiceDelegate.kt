package com.elmedor.mf

import com.elmedor.casinog.App

/**
 * Hears the STOMP connection's events (connected, connection error, disconnected). It registers
 * itself with MfStompObservable when created and stops at destroy().
 */
abstract class MfStompServiceDelegate {

    open fun onConnected() {}

    open fun onConnectionError() {}

    open fun onDisconnected() {}

    @Volatile
    private var destroyed = false

    init {
        // Posting defers registration until the subclass constructor has finished.
        App.sHandler.post { if (!destroyed) MfStompObservable.addObservable(this) }
    }

    fun destroy() {
        destroyed = true
        MfStompObservable.removeObservable(this)
    }
}

/**
 * Hands StompConnection's lifecycle events on to every MfStompServiceDelegate.
 */
object MfStompObservable : MfObservable<MfStompServiceDelegate>() {

    fun onConnectionOpened() = notify(object : Action() {
        override fun perform(observable: MfStompServiceDelegate) = observable.onConnected()
    })

    fun onConnectionError() = notify(object : Action() {
        override fun perform(observable: MfStompServiceDelegate) = observable.onConnectionError()
    })

    fun onConnectionClosed() = notify(object : Action() {
        override fun perform(observable: MfStompServiceDelegate) = observable.onDisconnected()
    })
}
