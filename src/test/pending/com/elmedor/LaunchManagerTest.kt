package com.elmedor

import com.elmedor.mf.CasinoGame
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Launch rules LaunchManager decides by itself. */
@RunWith(RobolectricTestRunner::class)
class LaunchManagerTest {

    @Test
    fun loggedOutLaunchIsParkedForLoginInsteadOfStarted() {
        val game = CasinoGame(JsonParser.parseString("""{"gId":7,"vId":3,"code":"starburst","variant":{"name":"slots"}}""").asJsonObject)
        val launch = PendingLaunch(game, "sn.casino")

        LaunchManager.startLaunch(launch, null)

        assertSame(launch, LaunchManager.getInstance().pendingLaunch)
        assertFalse(LaunchManager.isLaunchInProgress())
    }

    @Test
    fun serverErrorCodesMapToTheirErrorTypes() {
        assertEquals(LaunchErrorType.sessionClosedErr, LaunchManager.getErrorType(9))
        assertEquals(LaunchErrorType.gameinactionErr, LaunchManager.getErrorType(11))
        assertEquals(LaunchErrorType.unknownError, LaunchManager.getErrorType(18))
    }
}
