package com.elmedor

import com.elmedor.mpsrv.Authentication

/**
 * Logouts the engine starts by itself. One is pending while the server library reconnects a
 * session it lost, which it logs out when the reconnection fails.
 */
object AutoLogoutPolicy {

    @JvmStatic
    fun isPending(): Boolean = Authentication.isReconnecting()
}
