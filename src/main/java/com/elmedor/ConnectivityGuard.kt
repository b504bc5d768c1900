package com.elmedor

import com.elmedor.mf.MfConfigServiceDelegate
import com.elmedor.mpsrv.Configuration

/**
 * Runs an action that needs the server connection: at once while connected; else, when asked to
 * wait, at the next connection resume, or it hands the refusal on.
 */
object ConnectivityGuard {

    // Held here while waiting, as nothing else keeps the delegates.
    private val waiting = mutableSetOf<MfConfigServiceDelegate>()

    fun runWhenConnected(action: () -> Unit, onNotConnected: (() -> Unit)?, waitForConnection: Boolean) {
        if (Configuration.isConnected()) {
            action()
        } else if (waitForConnection) {
            waiting.add(object : MfConfigServiceDelegate() {
                override fun onEventConnectionResume() {
                    destroy()
                    waiting.remove(this)
                    action()
                }
            })
        } else {
            onNotConnected?.invoke()
        }
    }
}
