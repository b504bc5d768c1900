package com.elmedor

import android.os.Looper.getMainLooper
import com.elmedor.casinog.App
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.MfStompServiceDelegate
import com.elmedor.mf.appstate.MfAppStateContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The races' STOMP connection when its server does not answer. */
@RunWith(RobolectricTestRunner::class)
class StompConnectionTest {

    @Test
    fun failedConnectionIsRetriedFiveTimesTwoSecondsApartThenLeftAlone() {
        App.getInstance().onCreate()
        MfAppStateContext.initialize()
        MfRAMService.getInstance().requestLogin("host-token-alice", "2468")
        shadowOf(getMainLooper()).idle()
        var errors = 0
        val delegate = object : MfStompServiceDelegate() {
            override fun onConnectionError() {
                errors++
            }
        }
        shadowOf(getMainLooper()).idle()

        // No STOMP server runs on the casino host: the first connect and each retry fail.
        StompConnection.stompClient
        // Each failure is awaited before the clock moves on to the next retry; a seventh never comes.
        repeat(7) {
            val before = errors
            val deadline = System.currentTimeMillis() + 3000
            while (errors == before && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(getMainLooper()).idle()
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        }

        assertEquals(6, errors)
        delegate.destroy()
        MfRAMService.getInstance().requestLogout()
        shadowOf(getMainLooper()).idle()
    }
}
