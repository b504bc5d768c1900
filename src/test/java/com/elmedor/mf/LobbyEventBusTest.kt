package com.elmedor.mf

import android.os.Looper.getMainLooper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The casino games are ready from the server's games-ready event of a login until its logout (sn.game waits for them). */
@RunWith(RobolectricTestRunner::class)
class LobbyEventBusTest {

    @Test
    fun gamesAreReadyForTheLoginOnly() {
        val service = MfRAMService.getInstance()
        assertFalse(LobbyEventBus.isGamesReady())

        service.requestLogin("host-token-alice", "2468")
        shadowOf(getMainLooper()).idle()
        assertTrue(LobbyEventBus.isGamesReady())

        service.requestLogout()
        shadowOf(getMainLooper()).idle()
        assertFalse(LobbyEventBus.isGamesReady())
    }
}
