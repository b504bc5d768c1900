/*
 * Runs casino launches through LaunchManager with Robolectric. A logged-out launch is parked for
 * the next login, and a launch taken over by the real-money form ends without staying in progress.
 * A logged-in launch opens the game container fragment with a URL built from CasinoServer's
 * answer. Every test logs out and clears launch state afterwards, so a parked or running launch
 * does not carry over.
 */
package com.elmedor

import android.os.Looper.getMainLooper
import androidx.fragment.app.FragmentActivity
import com.elmedor.casinog.App
import com.elmedor.mf.CasinoGame
import com.elmedor.mf.MfRAMService
import com.elmedor.standin.CasinoServer
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Casino launches through LaunchManager, against the game-server and casino-server stand-ins. */
@RunWith(RobolectricTestRunner::class)
class LaunchManagerTest {
    /**
     * The game being launched; its ttId of 701 is not the table id expected in the container URL.
     */
    private val game = CasinoGame(JsonParser.parseString(
        """{"code":"golden_reels","name":"Golden Reels","gId":7,"vId":3,"ttId":701,"variant":{"name":"slots"}}""").asJsonObject)

    @After
    fun logOut() {
        MfRAMService.getInstance().requestLogout()
        shadowOf(getMainLooper()).idle()
        // Clears any launch the test left parked or running.
        LaunchManager.clearLaunchState()
    }

    @Test
    fun loggedOutLaunchIsParkedForLoginInsteadOfStarted() {
        val launch = PendingLaunch(game, "sn.casino")

        LaunchManager.startLaunch(launch, null)

        assertSame(launch, LaunchManager.getInstance().pendingLaunch)
        // Parking does not count as a launch in progress.
        assertFalse(LaunchManager.isLaunchInProgress())

        // The next login takes the parked launch up.
        MfRAMService.getInstance().requestLogin("host-token-alice", "2468")
        shadowOf(getMainLooper()).idle()
        // Once logged in, the parked launch is taken up and is no longer pending.
        assertNull(LaunchManager.getInstance().pendingLaunch)
    }

    @Test
    fun aLaunchTheRealMoneyFormTakesOverEndsSoTheNextCanStart() {
        App.getInstance().startConfiguration()
        shadowOf(getMainLooper()).idle()
        // felix may not play for real money yet.
        MfRAMService.getInstance().requestLogin("host-token-felix", "")
        shadowOf(getMainLooper()).idle()

        LaunchManager.startLaunch(PendingLaunch(game, "sn.casino"), mapOf("source" to "test"))
        shadowOf(getMainLooper()).idle()

        // The launch has ended, so nothing is left in progress to block the next one.
        assertFalse(LaunchManager.isLaunchInProgress())
    }

    @Test
    fun loggedInLaunchOpensTheGameContainerOnTheServersTable() {
        App.getInstance().startConfiguration()
        val ram = MfRAMService.getInstance()
        shadowOf(getMainLooper()).idle()
        // CasinoServer answers the launch; an activity is bound to Navigator2 so the container
        // fragment has somewhere to be added.
        CasinoServer.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Navigator2.getInstance().consumerActivity = activity
        ram.requestLogin("host-token-alice", "2468")
        shadowOf(getMainLooper()).idle()

        LaunchManager.startLaunch(PendingLaunch(game, "sn.casino"), null)
        // Polls for up to 10 s, idling the main looper every 20 ms, because the answer is not
        // ready after a single idle.
        val deadline = System.currentTimeMillis() + 10_000
        // Until this launch ends: an earlier test's launch answered late may have opened a container already.
        while ((activity.supportFragmentManager.findFragmentByTag("mc_casino_container") == null || LaunchManager.isLaunchInProgress()) && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(20)
        }

        val container = activity.supportFragmentManager.findFragmentByTag("mc_casino_container")
        assertNotNull(container)
        val url = container!!.requireArguments().getString("url")!!
        // tId=5 comes from the server's table, not from the game's ttId; the URL is the assertion
        // message, so a mismatch shows it.
        assertTrue(url, url.startsWith("http://localhost:8090/casino/container") && url.contains("&xtk=") && url.contains("&tId=5"))
        assertFalse(LaunchManager.isLaunchInProgress())
    }

    @Test
    fun serverErrorCodesMapToTheirErrorTypes() {
        assertEquals(LaunchErrorType.sessionClosedErr, LaunchManager.getErrorType(9))
        assertEquals(LaunchErrorType.gameinactionErr, LaunchManager.getErrorType(11))
        // Code 18 has no type of its own and falls back to unknownError.
        assertEquals(LaunchErrorType.unknownError, LaunchManager.getErrorType(18))
    }
}
