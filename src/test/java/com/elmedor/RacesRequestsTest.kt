package com.elmedor

import android.os.Looper.getMainLooper
import com.elmedor.casinog.App
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.appstate.MfAppStateContext
import com.elmedor.mpsrv.Error
import com.elmedor.standin.CasinoServer
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The casino races' query to the casino web services, against the casino-server stand-in. */
@RunWith(RobolectricTestRunner::class)
class RacesRequestsTest {

    @Test
    fun raceQueryAnswersTheRacesOfTheStatusesItNames() {
        App.getInstance().onCreate()
        MfAppStateContext.initialize()
        MfRAMService.getInstance().requestLogin("host-token-alice", "2468")
        // Idling the main looper lets the work the login request posted finish before the casino
        // server starts and the query goes out.
        shadowOf(getMainLooper()).idle()
        CasinoServer.start()
        var answer: Any? = null
        // The error starts as a code -2 marker, so the loop below can tell a callback that has not
        // run yet from one that set the error to null.
        var error: Error? = Error((-2).toShort(), "no answer")

        RacesRequests.queryRaces("""{"raceQuery":[{"status":"STARTED","size":100},{"status":"REGOPEN","size":100}]}""",
            ResponseCallback { _, data, err -> answer = data; error = err })
        val deadline = System.currentTimeMillis() + 10_000
        // The loop stops once an answer arrives, or once the callback replaces the -2 error (a
        // null error gives a null code, which also ends it), or after 10 seconds.
        while (answer == null && error?.code == -2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }

        // Logging out before the asserts means a failed assert cannot leave the service logged in
        // for later tests.
        MfRAMService.getInstance().requestLogout()
        shadowOf(getMainLooper()).idle()
        assertNull(error)
        assertEquals(listOf("race-101", "race-102"), (answer as JsonArray).map { it.asJsonObject.get("id").asString })
    }
}
