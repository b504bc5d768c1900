/*
 * Checks what building the example host's activity does to the app's shared state: the one-time
 * start steps, the tablet stylesheet choice, and how screens that need a login are withheld. The
 * @Before method undoes what an earlier test in the same process left behind, so each test's first
 * activity build runs the start again. Stylesheet loads are read back from the log lines
 * Robolectric captures under the MfStarter tag.
 */
package ro.elmedor.casino.example

import android.app.NotificationManager
import android.content.Context
import androidx.fragment.app.Fragment
import com.elmedor.NotificationChannels
import com.elmedor.casinog.App
import com.elmedor.casinog.fragments.LobbyScreenFragment
import com.elmedor.casinog.fragments.lobby.PokerLobbyBarFragment
import com.elmedor.casinog.models.ACMSConfigurationDoc
import com.elmedor.casinog.models.LobbyDoc
import com.elmedor.casinog.models.StyleDoc
import com.elmedor.library.MfEngine
import com.elmedor.library.MfEngineGetScreenStatus
import com.elmedor.library.MfEngineScreenId
import com.elmedor.library.MfStarter
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mf.MfLogger
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import ro.elmedor.casino.R

@RunWith(RobolectricTestRunner::class)
class ExampleHostTest {

    /**
     * Each test starts as a new process would: the engine not yet started, console logs on so the
     * stylesheets the start loads can be read back.
     */
    @Before
    fun freshProcess() {
        // The flag is a private static field, so it is set through reflection with a null target;
        // left true, the start steps would be skipped after the first test and loadedStylesheets
        // would come back empty.
        MfStarter::class.java.getDeclaredField("hasStarted").apply { isAccessible = true }.setBoolean(null, false)
        // The configuration carries only cfg.ng_with_logs.internal, which the
        // MfLogger.updateLogConfig call below reads; the style document is an empty object.
        MfLobbyServiceExt.setConfiguration(ACMSConfigurationDoc(
            LobbyDoc(JsonParser.parseString("""{"cfg": {"ng_with_logs": {"internal": true}}}""").asJsonObject), StyleDoc(JsonObject())))
        MfLobbyServiceExt.setNormalizedConfiguration(null)
        MfLogger.updateLogConfig()
        // Cleared after the logger update, so only lines logged by the test's own start are read
        // back.
        ShadowLog.clear()
    }

    /**
     * A MfStarter line without that prefix maps to an empty string instead of being dropped, so an
     * exact-list assertion also fails if MfStarter logs any other line.
     */
    private fun loadedStylesheets() = ShadowLog.getLogsForTag("MfStarter").map { it.msg.substringAfter("Initialized PYR Styles with ", "") }

    private fun channels() = App.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun bindRunsEveryStartStepOnceAndASecondBindOnlyRetargetsTheNavigator() {
        val first = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        assertTrue(App.getInstance().isStarted)
        assertEquals(listOf("pyr_base_stylesheets.json", "pyr_stylesheets_common.json", "pyr_stylesheets_sisal.json", "pyr_stylesheets.json"), loadedStylesheets())
        assertSame(first, App.getInstance().navigatorImpl.consumerActivity)
        assertNotNull(channels().getNotificationChannel(NotificationChannels.GENERAL))
        assertTrue(first.supportFragmentManager.findFragmentById(R.id.screen_container) is PokerLobbyBarFragment)
        // MfJson.toInt falls back to 0 here, so a missing acms.auto_refresh.interval path fails
        // the assertion instead of throwing.
        assertEquals(900, MfJson.toInt(MfLobbyServiceExt.getElement("cfg", "acms", "auto_refresh", "interval"), 0))

        // The channel is deleted and the log is cleared so that any start step the second build
        // repeats shows up: a recreated channel or a new stylesheet line.
        channels().deleteNotificationChannel(NotificationChannels.GENERAL)
        ShadowLog.clear()
        val second = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        assertSame(second, App.getInstance().navigatorImpl.consumerActivity)
        // An empty list means the second build loaded no stylesheets, while the navigator still
        // switched to the new activity.
        assertEquals(listOf<String>(), loadedStylesheets())
        assertNull(channels().getNotificationChannel(NotificationChannels.GENERAL))
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun tabletsLoadTheTabletStylesheets() {
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        // With the sw600dp qualifier, only the base sheet is the same as in the phone list; the
        // other three are the tablet files.
        assertEquals(listOf("pyr_base_stylesheets.json", "pyr_stylesheets_tablet_common.json", "pyr_stylesheets_tablet_sisal.json", "pyr_stylesheets_tablet.json"), loadedStylesheets())
    }

    @Test
    fun screensThatNeedALoginAreWithheldWhileLoggedOut() {
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        val info = MfEngine.getScreenInfo(MfEngineScreenId.PNRHub)
        // Both fields go into one Pair, so a single assertion reports them together.
        assertEquals(true to "sn.promo.rewards", info.authRequired to info.screenName)
        // The direct form returns null while logged out.
        assertNull(MfEngine.getScreen(MfEngineScreenId.PNRHub))
        val answers = mutableListOf<Pair<Fragment?, MfEngineGetScreenStatus>>()
        // The answers are read right after these calls, so both callbacks must have run before
        // getScreen returns; index 0 belongs to PNRHub and index 1 to PokerSettings.
        MfEngine.getScreen(MfEngineScreenId.PNRHub) { fragment, _, status -> answers += fragment to status }
        MfEngine.getScreen(MfEngineScreenId.PokerSettings) { fragment, _, status -> answers += fragment to status }
        assertEquals(null to MfEngineGetScreenStatus.AuthRequired, answers[0])
        assertTrue(answers[1].first is LobbyScreenFragment)
        assertEquals(MfEngineGetScreenStatus.Success, answers[1].second)
    }
}
