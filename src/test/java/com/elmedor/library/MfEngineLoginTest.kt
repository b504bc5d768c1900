/*
 * Calls MfEngine.login and logout as a host would, records each login callback as an (ok, text)
 * pair and counts logout callbacks. Every check comes after the main looper is drained. The tests
 * cover a successful login and logout with host notifications and PNRHub screen availability, an
 * unknown token, a partner-code failure during a pending login, overlapping login and logout, and
 * a partner-code request with no host login delegate. The @After logout, with an empty callback,
 * leaves the engine logged out for the next test.
 */
package com.elmedor.library

import android.os.Looper.getMainLooper
import com.elmedor.ConnectionManager
import com.elmedor.LoginContext
import com.elmedor.library.delegate.MfEngineNotificationDelegate
import com.elmedor.library.delegate.MfEngineNotificationType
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

/** Login and logout as a host calls them, against the game-server stand-in's accounts. */
@RunWith(RobolectricTestRunner::class)
class MfEngineLoginTest {
    /**
     * Each login callback adds one pair, so the list's size shows how many times it was called.
     */
    private val results = mutableListOf<Pair<Boolean, String?>>()
    private var logouts = 0

    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun login(token: String, auth: String? = null) = MfEngine.login(token, auth) { ok, text -> results += ok to text }

    @After
    fun logOut() {
        MfEngine.logout {}
        idle()
    }

    @Test
    fun loginThenLogoutCallBackOnceAndNotifyTheHost() {
        val host = mutableListOf<MfEngineNotificationType>()
        val observer = object : MfEngineNotificationDelegate {
            override fun onNotification(notificationType: MfEngineNotificationType) { host += notificationType }
        }
        MfEngine.notificationService.addObserver(observer)
        // PNRHub is not available before a login.
        assertNull(MfEngine.getScreen(MfEngineScreenId.PNRHub))

        login("host-token-alice", "2468")
        idle()
        // On success, the callback's text is the auth string that was passed in.
        assertEquals(listOf(true to "2468"), results)
        assertTrue(MfEngine.isLoggedIn())
        assertNotNull(MfEngine.getScreen(MfEngineScreenId.PNRHub))
        var status: MfEngineGetScreenStatus? = null
        // The callback form of getScreen reports its status; here it is Success.
        MfEngine.getScreen(MfEngineScreenId.PNRHub) { _, _, s -> status = s }
        assertEquals(MfEngineGetScreenStatus.Success, status)

        MfEngine.logout { logouts++ }
        idle()
        assertEquals(1, logouts)
        assertFalse(MfEngine.isLoggedIn())
        assertNull(MfEngine.getScreen(MfEngineScreenId.PNRHub))
        // The observer saw Login, then Logout, and the logout did not call the login callback
        // again.
        assertEquals(listOf(MfEngineNotificationType.Login, MfEngineNotificationType.Logout), host)
        assertEquals(1, results.size)
        MfEngine.notificationService.removeObserver(observer)
    }

    @Test
    fun aWrongTokenFailsWithTheServersText() {
        login("host-token-unknown")
        idle()
        assertEquals(listOf(false to "The login token is not valid."), results)
        assertFalse(MfEngine.isLoggedIn())
    }

    @Test
    fun aFailedPartnerCodeCancelsThePendingLogin() {
        login("host-token-bob")
        // Runs only the first queued task, so the login is still pending when the token failure is
        // reported.
        shadowOf(getMainLooper()).runOneTask()
        ConnectionManager.reportTokenFailure("Partner code is not valid", 0L)
        idle()
        assertEquals(listOf(false to "Login flow has been cancelled"), results)
    }

    @Test
    fun overlappingLoginAndLogoutEachCallBackOnce() {
        // Logout is requested before the looper runs. The login still reports success with no
        // text, each callback fires once, and the engine ends logged out.
        login("host-token-bob")
        MfEngine.logout { logouts++ }
        idle()
        assertEquals(listOf(true to null), results)
        assertEquals(1, logouts)
        assertFalse(MfEngine.isLoggedIn())
    }

    @Test
    fun partnerCodeRequestsWithoutAHostDelegateFailInTheAuthDomain() {
        val errors = mutableListOf<String?>()
        // With no host delegate, the provider's delegate reports an error through the LoginContext
        // in the "com.elmedor.psn.auth" domain with code 1.
        MfEngine.loginDelegate = null
        Library.consumerDependencyProvider.loginDelegate!!.requestPartnerCode(object : LoginContext {
            override fun invoke(loggedIn: Boolean, partnerCode: String?, error: Throwable?) { errors += error?.message }
        })
        assertEquals(listOf("com.elmedor.psn.auth - The host has not set a login delegate - error code: 1"), errors)
    }
}
