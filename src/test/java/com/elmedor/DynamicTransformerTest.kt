/*
 * Robolectric tests of the "dyn" gates. Each wraps a key in a dyn template, transforms it in
 * dynamic mode and compares the resulting string. Logins and logouts go through MfRAMService and
 * complete by idling the main looper. Every test starts with no configuration and ends logged out,
 * with the build config and bonus games cleared.
 */
package com.elmedor

import android.os.Looper.getMainLooper
import com.elmedor.casinog.models.MfCasinoBonusGame
import com.elmedor.library.Library
import com.elmedor.library.LibraryConfig
import com.elmedor.library.MfEngineBuildConfig
import com.elmedor.mf.MfCasinoBonusGameProvider
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mf.MfRAMService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The "dyn" visibility gates of the lobby documents, resolved by the TransformerEngine. */
@RunWith(RobolectricTestRunner::class)
class DynamicTransformerTest {

    private fun dyn(key: String) = TransformerEngine.transform("${'$'}{dyn.$key}", TransformMode.DYNAMIC_TRANSFORM)

    /**
     * Idling the main looper runs the posted login work before the test asserts anything.
     */
    private fun login(token: String, auth: String?) {
        MfRAMService.getInstance().requestLogin(token, auth)
        shadowOf(getMainLooper()).idle()
    }

    @Before
    fun noConfiguration() {
        MfLobbyServiceExt.setConfiguration(null)
        MfLobbyServiceExt.setNormalizedConfiguration(null)
    }

    @After
    fun clear() {
        MfRAMService.getInstance().requestLogout()
        shadowOf(getMainLooper()).idle()
        Library.consumerDependencyProvider.buildConfig = null
        MfCasinoBonusGameProvider.games.clear()
    }

    @Test
    fun licenceMatchesTheSessionsLicenceCodeAmongTheListedOnes() {
        Library.consumerDependencyProvider.buildConfig = MfEngineBuildConfig(LibraryConfig(LibraryConfig.License.IT, LibraryConfig.Environment.PR))

        // A listed key must match the session's licence code, IT here.
        assertEquals("true", dyn("license:COM|IT"))
        // it_sisal_ext is a different licence, so it does not match IT.
        assertEquals("false", dyn("license:com|it_sisal_ext"))
        assertEquals("IT", dyn("license"))
        // "or=" is true when any of its keys is
        assertEquals("true", dyn("or=license:es|license:it"))
    }

    @Test
    fun countryMatchesTheAccountsCountryAndUkStandsForItsFourCodes() {
        // Before any login there is no account country, so the gate is false.
        assertEquals("false", dyn("country:UK"))
        login("host-token-alice", "2468")

        assertEquals("true", dyn("country:UK"))
        assertEquals("true", dyn("country:MT|GB"))
        // only the upper-case "UK" is expanded
        assertEquals("false", dyn("country:uk"))
        assertEquals("false", dyn("country:MT"))
    }

    @Test
    fun dateRangeHoldsTheServersTimeAndABadRangeIsFalse() {
        val now = System.currentTimeMillis()

        // dtRange takes start and end in epoch milliseconds separated by "|". A window from 60 s
        // before now to 60 s after holds; one ending 60 s ago does not.
        assertEquals("true", dyn("dtRange:${now - 60_000}|${now + 60_000}"))
        assertEquals("false", dyn("dtRange:${now - 120_000}|${now - 60_000}"))
        // A bound that is not a number, or a missing end bound, makes the gate false rather than
        // failing.
        assertEquals("false", dyn("dtRange:${now - 60_000}|later"))
        assertEquals("false", dyn("dtRange:${now - 60_000}"))
    }

    @Test
    fun aBonusGameIsHiddenFromAVulnerablePlayer() {
        // One bonus game is registered before either login.
        MfCasinoBonusGameProvider.games.add(MfCasinoBonusGame())
        login("host-token-alice", "2468")
        assertEquals("true", dyn("cbg:visible"))
        // visible_multi stays false with this single game for the first account.
        assertEquals("false", dyn("cbg:visible_multi"))

        MfRAMService.getInstance().requestLogout()
        shadowOf(getMainLooper()).idle()
        // The second account logs in with no auth value and is the one the test expects to see the
        // bonus game hidden.
        login("host-token-bob", null)
        assertEquals("false", dyn("cbg:visible"))
    }
}
