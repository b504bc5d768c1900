/*
 * Adds TestLobbyFragment, which reads the payload "rows_test", to a bare activity and drives it
 * through configurations, MfLobbyService reloads, lobby states, show-all popups and poker events.
 * setRows is the only way rows enter: it wraps a JSON array under "rows_test" in a LobbyDoc with
 * no style. Tests compare row View identities across reloads to tell reused rows from rebuilt
 * ones. reset clears the configuration and puts back the poker availability flags on
 * GameServerStandIn's server object, which the last test changes.
 */
package com.elmedor.casinog.fragments.lobby

import android.os.Looper.getMainLooper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.elmedor.FragmentNavigator
import com.elmedor.Navigator2
import com.elmedor.PokerEventDispatcher
import com.elmedor.casinog.App
import com.elmedor.casinog.models.ACMSConfigurationDoc
import com.elmedor.casinog.models.LobbyDoc
import com.elmedor.library.InitializeDelegate
import com.elmedor.library.Library
import com.elmedor.library.LibraryConfig
import com.elmedor.library.MfEngineBuildConfig
import com.elmedor.mf.MfLobbyService
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mf.MfPokerDelegate
import com.elmedor.mpsrv.impl.GameServerStandIn
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A lobby screen of the casino kind showing the payload "rows_test". */
class TestLobbyFragment : AbstractLobbyFragment() {
    /**
     * Must match the key setRows writes, or the fragment finds no rows.
     */
    override fun getPayloadKey(): String = "rows_test"
    override fun gaiScreenName(): String = "sn.casino"
}

/** The lobby rows screen: rows from its payload, the maintenance banner, show-all and the poker lobby's availability. */
@RunWith(RobolectricTestRunner::class)
class AbstractLobbyFragmentTest {
    private lateinit var fragment: TestLobbyFragment

    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun setRows(rows: String) =
        MfLobbyServiceExt.setConfiguration(ACMSConfigurationDoc(LobbyDoc(JsonParser.parseString("""{"rows_test": $rows}""").asJsonObject), null))

    /**
     * Row views in container order, compared by identity to see which rows were kept.
     */
    private fun rowViews(): List<View> = fragment.rowContainer.let { c -> (0 until c.childCount).map { c.getChildAt(it) } }

    @Before
    fun showLobby() {
        App.getInstance().applicationDelegate = InitializeDelegate(RuntimeEnvironment.getApplication())
        App.getInstance().onCreate()
        Library.consumerDependencyProvider.buildConfig = MfEngineBuildConfig(LibraryConfig(LibraryConfig.License.SISAL_IT, LibraryConfig.Environment.PR))
        // Three entries, the second hidden, so the first assertion can show that hidden rows still
        // take a view.
        setRows("""[{"uuid": "widget-a"}, {"uuid": "widget-b", "visibility": false}, {"uuid": "common-divider-widget"}]""")
        GameServerStandIn.get()
        idle()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = TestLobbyFragment()
        // commitNow attaches the fragment synchronously; the idle that follows runs the work it
        // posts.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
    }

    @After
    fun reset() {
        MfLobbyServiceExt.setConfiguration(null)
        GameServerStandIn.get().server().add("poker", JsonParser.parseString("""{"mainLobby": true, "ringGamesLobby": true}"""))
    }

    @Test
    fun rowsFollowThePayloadAndOnlyChangedRowsAreRebuilt() {
        // A hidden row keeps its place, so the container has one view per entry.
        val first = rowViews()
        assertEquals(3, first.size)

        // A row moved up takes its view along, and the rows it passes shift down.
        setRows("""[{"uuid": "common-divider-widget"}, {"uuid": "widget-a"}, {"uuid": "widget-b", "visibility": false}]""")
        MfLobbyService.getInstance().postLobbyReloadAsync(false)
        idle()
        // The new order divider, a, b maps to the old views first[2], first[0], first[1].
        assertEquals(listOf(first[2], first[0], first[1]), rowViews())

        // widget-a gains a style and widget-b goes, so widget-a's view is rebuilt while the
        // divider's view is reused.
        setRows("""[{"uuid": "widget-a", "style": "wide"}, {"uuid": "common-divider-widget"}]""")
        MfLobbyService.getInstance().postLobbyReloadAsync(false)
        idle()
        val second = rowViews()
        assertEquals(2, second.size)
        assertNotSame(first[0], second[0])
        assertSame(first[2], second[1])

        // A reload that plays a transition video leaves the rows alone.
        setRows("""[{"uuid": "common-divider-widget"}]""")
        // Passing true makes this reload keep both rows, even though the configuration now lists
        // only the divider.
        MfLobbyService.getInstance().postLobbyReloadAsync(true)
        idle()
        assertEquals(second, rowViews())
    }

    @Test
    fun maintenanceBannerShowsOnState3AndHidesOn1() {
        // setLobbyState is not public, so it is reached by reflection; state 3 shows the banner
        // and state 1 hides it.
        val setState = MfLobbyService::class.java.getDeclaredMethod("setLobbyState", Int::class.javaPrimitiveType).apply { isAccessible = true }
        val banner = fragment.requireView().findViewById<View>(com.elmedor.ViewIds.MAINTENANCE_VIEW)
        assertEquals(View.GONE, banner.visibility)
        setState.invoke(MfLobbyService.getInstance(), 3)
        assertEquals(View.VISIBLE, banner.visibility)
        setState.invoke(MfLobbyService.getInstance(), 1)
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun showAllOfThisLobbyOpensTheBrandedLobbyForAPokerCategory() {
        // Clears the current screen, so the null check after the first popup shows that no screen
        // was opened.
        Navigator2.currentScreen = null
        val popup = JsonObject().apply { addProperty("lobby", "vegas"); addProperty("d", "poker-sng"); addProperty("title", "SNG") }
        // This fragment reports "sn.casino"; the popup for lobby "vegas" opens nothing, and the
        // same popup with lobby "casino" opens the branded lobby.
        MfLobbyService.getInstance().postShowAll(popup)
        assertNull(FragmentNavigator.getCurrentScreenName())

        popup.addProperty("lobby", "casino")
        MfLobbyService.getInstance().postShowAll(popup)
        assertEquals("sn.branded.lobby", FragmentNavigator.getCurrentScreenName())
    }

    @Test
    fun pokerLobbyAvailabilityChangeRebuildsEveryRow() {
        val before = rowViews()
        // Sends onMainLobbyAvailability to each MfPokerDelegate registered with
        // PokerEventDispatcher, then drains the looper.
        val notifyAvailability = {
            PokerEventDispatcher.observable.notify(with(PokerEventDispatcher.observable) {
                object : com.elmedor.mf.MfObservable<MfPokerDelegate>.Action() {
                    override fun perform(delegate: MfPokerDelegate) = delegate.onMainLobbyAvailability()
                }
            })
            idle()
        }
        notifyAvailability()
        // With availability unchanged, every row keeps its view.
        assertEquals(before, rowViews())

        // Turning mainLobby off, then notifying, must replace every row view; zip pairs rows by
        // position.
        GameServerStandIn.get().server().add("poker", JsonParser.parseString("""{"mainLobby": false}"""))
        notifyAvailability()
        rowViews().zip(before).forEach { (now, then) -> assertNotSame(then, now) }
    }
}
