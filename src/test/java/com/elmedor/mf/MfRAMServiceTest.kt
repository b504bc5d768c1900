package com.elmedor.mf

import android.os.Looper.getMainLooper
import com.elmedor.ConnectionManager
import com.elmedor.Navigator2
import com.elmedor.casinog.fragments.login.LoginBaseMfRamServiceModelDelegate
import com.elmedor.library.MfEngineNotificationServiceService
import com.elmedor.library.delegate.MfEngineNotificationDelegate
import com.elmedor.library.delegate.MfEngineNotificationType
import com.elmedor.mpsrv.Error
import com.elmedor.mpsrv.PYRLoginAction
import com.elmedor.mpsrv.PYRWebTokenType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** MfRAMService against the game-server stand-in: login, errors, logout, cookies and the host's notifications. */
@RunWith(RobolectricTestRunner::class)
class MfRAMServiceTest {
    private val events = mutableListOf<String>()
    private val listener = object : LoginBaseMfRamServiceModelDelegate() {
        override fun onEventLogin(loginMode: String) { events += "login:$loginMode" }
        override fun onEventLogout() { events += "logout" }
        override fun onEventLoginFlowCancelled() { events += "cancelled" }
        override fun onLoginError(error: Error, loginAction: PYRLoginAction, extAuthUrl: String) {
            events += "error:${error.code}:${error.errStr}:$loginAction"
        }
    }
    /**
     * This singleton is shared by all the tests, which is why logOut must run after each one.
     */
    private val service = MfRAMService.getInstance()

    private fun idle() = shadowOf(getMainLooper()).idle()

    @After
    fun logOut() {
        service.requestLogout()
        idle()
        listener.destroy()
    }

    @Test
    fun loginLobbyAndLogoutReachListenersAndHost() {
        val host = mutableListOf<MfEngineNotificationType>()
        val observer = object : MfEngineNotificationDelegate {
            override fun onNotification(notificationType: MfEngineNotificationType) { host += notificationType }
        }
        // Records the notifications sent to the host; it is removed again at the end of the test.
        MfEngineNotificationServiceService.addObserver(observer)

        service.requestLogin("host-token-alice", "2468")
        idle()
        assertTrue(service.isLoggedIn)
        assertEquals("alice", service.userInfo.userName)
        // Opening the lobby page is expected to add BackToLobby between Login and Logout.
        Navigator2.openLobbyPage("sn.poker")
        service.requestLogout()
        idle()

        assertFalse(service.isLoggedIn)
        assertNull(service.userInfo)
        assertEquals(listOf("login:alice", "logout"), events)
        assertEquals(listOf(MfEngineNotificationType.Login, MfEngineNotificationType.BackToLobby, MfEngineNotificationType.Logout), host)
        MfEngineNotificationServiceService.removeObserver(observer)
    }

    @Test
    fun loginErrorsCarryTheServersCodeTextAndAction() {
        service.requestPartnerAccessTokenLogin("no-such-token")
        // All three requests are queued before a single idle, and the events are expected back in
        // request order.
        service.requestLogin("host-token-alice", "1111")
        service.requestPartnerAccessTokenLogin("host-token-carol")
        idle()

        assertFalse(service.isLoggedIn)
        assertEquals(3, events.size)
        // The first two errors are checked only by their text and action; the third is checked in
        // full, with code 5 and the ContactSupport action.
        assertTrue(events[0], events[0].endsWith(":The login token is not valid.:PYRLA_None"))
        assertTrue(events[1], events[1].endsWith(":The authentication code is not valid.:PYRLA_None"))
        assertEquals("error:5:The account carol is blocked.:PYRLA_ContactSupport", events[2])
    }

    @Test
    fun logoutWithNoSessionStillAnswersOnce() {
        service.requestLogout()
        // Nothing is reported synchronously; the logout answer arrives only once the looper runs.
        assertEquals(emptyList<String>(), events)
        idle()
        assertEquals(listOf("logout"), events)
    }

    @Test
    fun cookiesNeedASessionAndCarryTheWebToken() {
        val answers = mutableListOf<Pair<Any?, Error?>>()
        service.getCookies(PYRWebTokenType.PYRT_RationalWebServices, true) { _, response, error -> answers += response to error }
        idle()
        service.requestPartnerAccessTokenLogin("host-token-bob")
        idle()
        service.getCookies(PYRWebTokenType.PYRT_RationalWebServices, true) { _, response, error -> answers += response to error }
        idle()

        // Without a session, the first cookie request is answered with an error.
        assertNotNull(answers[0].second)
        val cookies = com.google.gson.JsonParser.parseString(answers[1].first as String).asJsonObject
        assertNull(answers[1].second)
        assertEquals("w-100002", cookies.get("u").asString)
        // The returned JSON is the same value the service keeps in cookiesCache.
        assertEquals(service.cookiesCache, answers[1].first)
        assertEquals(listOf("login:bob"), events)
    }

    @Test
    fun tokenFailureCancelsTheLoginFlow() {
        // The cancel is reported at once, without idling the looper.
        ConnectionManager.reportTokenFailure("Partner code is not valid", 0L)
        assertEquals(listOf("cancelled"), events)
    }
}
