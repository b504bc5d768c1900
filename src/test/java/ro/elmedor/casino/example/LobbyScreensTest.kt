/*
 * Runs the example host activity under Robolectric through its lobby screens and game launches,
 * and checks the text each screen shows and which fragment ends up on top. Every test goes through
 * start(), which builds the activity for a screen and an optional login token, forces an ACMS
 * refresh, waits for the document's rows_poker_home element, resets the localized strings and lets
 * the main looper run for a second. Helpers walk the view tree for shown text or for a TextView
 * with given text, poll a condition while draining the looper, and find the game container by its
 * tag. The fetched document, the lobby singleton, the login and the launch state are static and
 * outlive a test, so @Before and @After clear them.
 */
package ro.elmedor.casino.example

import android.content.Intent
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.elmedor.FragmentNavigator
import com.elmedor.LaunchManager
import com.elmedor.Navigator2
import com.elmedor.ScreenActionHandler
import com.elmedor.casinog.fragments.FreeSpinsPopupFragment
import com.elmedor.casinog.fragments.GamesSelectFragment
import com.elmedor.casinog.fragments.lobby.CasinoRacesMainFragment
import androidx.recyclerview.widget.RecyclerView
import com.elmedor.casinog.fragments.MfWebLeaderBoardsFragment
import com.elmedor.casinog.fragments.PokerBettingButtonsFragment
import com.elmedor.casinog.fragments.MfLobbyMainDynamicBarFragment
import com.elmedor.casinog.fragments.MfLobbyMainFragment
import com.elmedor.casinog.fragments.lobby.CasinoLobbyFragment
import com.elmedor.casinog.fragments.lobby.PokerLobbyBarFragment
import com.elmedor.casinog.fragments.lobby.CasinoLobbyBarFragment
import com.elmedor.casinog.fragments.lobby.SlotsLobbyFragment
import com.elmedor.casinog.views.viewholders.RacesHeaderViewHolder
import com.elmedor.library.MfEngine
import com.elmedor.library.MfEngineScreenId
import com.elmedor.mf.LobbyRefresher
import com.elmedor.mf.MfLobbyService
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mf.MfRAMService
import com.google.android.material.tabs.TabLayout
import androidx.viewpager2.widget.ViewPager2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import ro.elmedor.casino.R

/** The lobby screens and launches as the example host shows them, from the ACMS and casino stand-ins. */
@RunWith(RobolectricTestRunner::class)
class LobbyScreensTest {

    /** No ACMS document fetched yet: each start fetches the stand-in's. */
    @Before
    fun freshDocument() {
        forgetAcmsDocument()
    }

    private fun forgetAcmsDocument() {
        // The document is a private field on the service singleton, so it is cleared through
        // reflection; together with the two configuration setters, this makes the next start's
        // wait on rows_poker_home wait for a new fetch.
        MfLobbyService::class.java.getDeclaredField("acmsDoc").apply { isAccessible = true }.set(MfLobbyService.getInstance(), null)
        MfLobbyServiceExt.setConfiguration(null)
        MfLobbyServiceExt.setNormalizedConfiguration(null)
    }

    /** The lobby's transformed copy of the document is left to the next start to make. */
    @After
    fun logOut() {
        MfLobbyServiceExt.setNormalizedConfiguration(null)
        // Logout work is posted to the main looper, so it is drained before the launch state is
        // cleared.
        MfRAMService.getInstance().requestLogout()
        shadowOf(getMainLooper()).idle()
        LaunchManager.clearLaunchState()
    }

    private fun start(screen: MfEngineScreenId, token: String? = null): FragmentActivity {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), ExampleActivity::class.java)
            .putExtra(ExampleActivity.SCREEN, screen.name).putExtra(ExampleActivity.TOKEN, token)
        val activity = Robolectric.buildActivity(ExampleActivity::class.java, intent).setup().get()
        // The refresh is forced after setup, and waitFor then polls for up to ten seconds until
        // the document is in.
        MfLobbyService.getInstance().refreshAcms()
        waitFor("ACMS document") { MfLobbyServiceExt.getElement("rows_poker_home") != null }
        // The strings are reset only once the document is in, and the one-second idle after it
        // lets work the document's arrival posted run before the test looks at the screen.
        com.elmedor.LocalizedStrings.reset()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity
    }

    /**
     * Walks depth-first in child order; a hidden view drops its whole subtree, and a TextView (a
     * Button too) gives its own text without descending. A container with a hidden layout holding
     * "A" and a shown label "B" yields ["B"].
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first, returning the first match; unlike texts, it ignores visibility.
     */
    private fun find(view: View, text: String): View? = if (view is TextView && view.text == text) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    /**
     * Fails the test if the condition still does not hold after the deadline.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // This is ten seconds of wall-clock time, not looper time; background threads answering
        // the app need real time to finish.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // Each round drains the main looper, then sleeps 20 ms so work on other threads can
            // post its results.
            shadowOf(getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The condition is checked once more, so a timeout fails with the message naming what was
        // awaited.
        assertTrue(what, condition())
    }

    /**
     * Null until a game launch has added the container.
     */
    private fun container(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentByTag("mc_casino_container")

    @Test
    fun pokerLobbyShowsItsMenuOverItsRows() {
        val shown = texts(start(MfEngineScreenId.PokerLobby).findViewById(R.id.screen_container))
        // The expected order is the tree order texts() walks, so the menu's labels come before the
        // rows'.
        assertEquals(listOf("Casino", "Tickets", "18+", "Tournament tickets", "Responsible gaming"), shown)
    }

    @Test
    fun pokerSettingsShowsItsItemsAndAnItemOpensItsScreen() {
        val activity = start(MfEngineScreenId.PokerSettings)
        val screen = activity.findViewById<ViewGroup>(R.id.screen_container)
        assertEquals(listOf("Settings", "Betting buttons", "Table limits", "Responsible gaming"), texts(screen))

        // The !! fails the test if no such label is on screen; the idle after the click runs the
        // fragment transaction the click posts.
        find(screen, "Betting buttons")!!.performClick()
        shadowOf(getMainLooper()).idle()
        assertTrue(FragmentNavigator.getTopFragment() is PokerBettingButtonsFragment)
    }

    @Test
    fun accountScreenListsItsEntriesAndAnEntryOpensItsScreen() {
        // A token is given because the account screen is one of the screens that need a login.
        start(MfEngineScreenId.PokerLobby, "host-token-alice")
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.account"))
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        val account = FragmentNavigator.getTopFragment()!!.requireView()
        assertEquals(listOf("Account", "Cashier", "Balances", "Settings", "Login history", "Responsible gaming"), texts(account))

        find(account, "Settings")!!.performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The settings entry switches the navigator's current screen, not just the top fragment.
        assertEquals("sn.settings-poker", Navigator2.currentScreen.name)
    }

    /** sn.lobby on a page; unless again, the lobby an earlier test showed in its own activity is forgotten, with its screen. */
    private fun openLobby(pageId: String, again: Boolean = false): MfLobbyMainFragment {
        if (!again) {
            // The lobby's static instance field is reached through reflection.
            MfLobbyMainFragment::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            Navigator2.currentScreen = null
        }
        // The page goes in a JSON object under "detail", e.g. {"pageId": "5"}.
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.lobby")
            .apply { add("detail", com.google.gson.JsonParser.parseString("""{"pageId": "$pageId"}""")) })
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Throws ClassCastException if the action put something other than the main lobby on top.
        return FragmentNavigator.getTopFragment() as MfLobbyMainFragment
    }

    @Test
    fun mainLobbyShowsItsNavigationPagesAndAnItemShowsItsPage() {
        start(MfEngineScreenId.PokerLobby)
        // Page "5" shows the casino page, and the current item id reads 5.
        val lobby = openLobby("5")
        val navigation = lobby.requireView().findViewById<ViewGroup>(R.id.lobbyMainNavigation)
        assertEquals(listOf("Poker", "Casino", "Account"), texts(navigation))
        assertTrue(lobby.childFragmentManager.findFragmentById(R.id.lobbyMainPage) is CasinoLobbyFragment)
        assertEquals(5, MfLobbyMainFragment.getCurrentItemId())

        // The first navigation child is "Poker"; tapping it swaps the page to the poker lobby bar
        // and the id to 16.
        navigation.getChildAt(0).performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(lobby.childFragmentManager.findFragmentById(R.id.lobbyMainPage) is PokerLobbyBarFragment)
        assertEquals(16, MfLobbyMainFragment.getCurrentItemId())
    }

    @Test
    fun lobbyOpenedAgainOverAnotherScreenComesBackOnTopOnTheGivenPage() {
        start(MfEngineScreenId.PokerLobby)
        val lobby = openLobby("16")
        Navigator2.getInstance().showScreen("sn.casino.lobbybar")
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))

        // Opening it again gives back the same fragment, now on page 5 instead of 16.
        assertSame(lobby, openLobby("5", again = true))
        assertTrue(lobby.childFragmentManager.findFragmentById(R.id.lobbyMainPage) is CasinoLobbyFragment)
        // Over the host's screen, which neither shows through nor hears its taps.
        assertTrue(lobby.requireView().run { background != null && isClickable })
    }

    @Test
    fun lobbyTabLinkReachesTheLobbyBarTheMainLobbyShows() {
        start(MfEngineScreenId.PokerLobby, "host-token-alice")
        // The flag goes into the live configuration before the lobby opens; the next test's
        // @Before discards the document anyway.
        MfLobbyServiceExt.getElement("cfg")!!.asJsonObject.addProperty("lobby_bar", true)
        val bar = openLobby("5").childFragmentManager.findFragmentById(R.id.lobbyMainPage) as CasinoLobbyBarFragment

        assertTrue(MfEngine.processClickToLaunch(Uri.parse("elmedor://casino/live"), null))
        // Index 3 is the "Live" tab in the tab order Lobby, Slots, Table games, Live, which the
        // tab test below checks.
        assertEquals(3, bar.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem)
    }

    @Test
    fun dynamicBarLobbysCasinoPageIsTheLobbyBarWhoseTabTellsTheLobbyItsCategory() {
        start(MfEngineScreenId.PokerLobby)
        val cfg = MfLobbyServiceExt.getElement("cfg")!!.asJsonObject
        cfg.addProperty("dynamic_bar", true)
        // The finally block removes the flag even if an assertion fails, so later code in this run
        // does not see it.
        try {
            val lobby = openLobby("sn.casino") as MfLobbyMainDynamicBarFragment
            val bar = lobby.childFragmentManager.findFragmentById(R.id.lobbyMainPage) as CasinoLobbyBarFragment
            // The page id "sn.casino" gives the same current item id, 5, as the numeric "5" does
            // elsewhere.
            assertEquals(5, MfLobbyMainFragment.getCurrentItemId())

            // Pager index 1 is the Slots tab, so the lobby's category becomes "slots".
            bar.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals("slots", lobby.categoryId)
        } finally {
            cfg.remove("dynamic_bar")
        }
    }

    @Test
    fun casinoLobbyBarShowsItsTabsAndTheSlotsPageItsWidgetRows() {
        val activity = start(MfEngineScreenId.PokerLobby)
        Navigator2.getInstance().showScreen("sn.casino.lobbybar")
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        val bar = FragmentNavigator.getTopFragment() as CasinoLobbyBarFragment
        val tabs = bar.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Each tab's custom view must show exactly one text; single() throws otherwise.
        assertEquals(listOf("Lobby", "Slots", "Table games", "Live"), (0 until tabs.tabCount).map { texts(tabs.getTabAt(it)!!.customView!!).single() })
        assertTrue("the tab strip has a height", tabs.height > 0)

        bar.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Exactly one slots page must be in the bar's child fragments once page 1 is selected.
        val slots = bar.childFragmentManager.fragments.filterIsInstance<SlotsLobbyFragment>().single()
        val rows = slots.requireView().findViewById<ViewGroup>(com.elmedor.ViewIds.ROW_CONTAINER)
        assertEquals(5, rows.childCount)
        assertNotNull(rows.findViewById<View>(R.id.lobbyWebView))
        assertEquals(View.VISIBLE, rows.findViewById<View>(R.id.raceButton).visibility)
        assertTrue(activity.isFinishing.not())
    }

    @Test
    fun aTileAndSnGameOpenTheGameContainer() {
        val activity = start(MfEngineScreenId.PokerLobby, "host-token-alice")
        // The launch by game code below needs the game to be in the listing first.
        waitFor("games listed") { LobbyRefresher.findGame("golden_reels") != null }

        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.game").apply { addProperty("gameCode", "golden_reels") })
        waitFor("game container from sn.game") { container(activity) != null }
        // The tId in the launch URL tells the table apart: 5 for this account.
        assertTrue(container(activity)!!.requireArguments().getString("url")!!.contains("tId=5"))
    }

    @Test
    fun code12ReopensTheInterruptedTable() {
        val activity = start(MfEngineScreenId.PokerLobby, "host-token-dave")
        waitFor("games listed") { LobbyRefresher.findGame("golden_reels") != null }

        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.game").apply { addProperty("gameCode", "golden_reels") })
        waitFor("game container on the interrupted table") { container(activity) != null }
        // Same game as in the test above, but this account's launch goes to table 90001 instead of
        // 5.
        assertTrue(container(activity)!!.requireArguments().getString("url")!!.contains("tId=90001"))
    }

    @Test
    fun freeSpinsArePlayedNowWithTheLaunchOrLaterWithout() {
        val activity = start(MfEngineScreenId.PokerLobby, "host-token-alice")
        waitFor("games listed") { LobbyRefresher.findGame("golden_reels") != null }
        val freeSpins = com.google.gson.JsonParser.parseString("""{"fsbId": "501"}""").asJsonObject
        // Each call shows the prompt again, clicks the prompt's child at the given index, waits
        // for the container, reads its URL and then pops the container, so the next call starts
        // with no container.
        fun choose(choice: Int): String {
            Navigator2.getInstance().handleAction(null, FreeSpinsPopupFragment.buildPopupPayload(freeSpins, "golden_reels"))
            shadowOf(getMainLooper()).idle()
            val prompt = FragmentNavigator.getTopFragment() as FreeSpinsPopupFragment
            assertEquals("Use your free spins now?", texts(prompt.requireView())[0])
            ((prompt.requireView() as ViewGroup).getChildAt(choice)).performClick()
            waitFor("game container") { container(activity) != null }
            val url = container(activity)!!.requireArguments().getString("url")!!
            activity.supportFragmentManager.popBackStackImmediate()
            return url
        }
        // Child 2 launches without the free spins; child 1 adds fsbId=501 from the payload.
        assertTrue(!choose(2).contains("fsbId"))
        assertTrue(choose(1).contains("fsbId=501"))
    }

    @Test
    fun racesScreenShowsTheServersRacesAndGamesSelectARacesListedGames() {
        val activity = start(MfEngineScreenId.PokerLobby, "host-token-alice")
        waitFor("games listed") { LobbyRefresher.findGame("golden_reels") != null }
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.casinoraces.lobby"))
        // A race's prize holder shows the player's place and its prize (a ticket prize counts whole
        // tickets of 100), a placeholder where the player has none.
        waitFor("races and the player's places shown") { (FragmentNavigator.getTopFragment() as? CasinoRacesMainFragment)?.view?.let { texts(it) }?.contains("Place 1, 1200 points") == true }
        val races = FragmentNavigator.getTopFragment()!!.requireView()
        assertEquals(listOf("race-101", "STARTED", "Games: golden_reels", "Place 1, 1200 points", "£25",
            "race-102", "REGOPEN", "Games: golden_reels, unknown_game", "-", "-",
            "race-103", "COMPLETED", "Games: golden_reels", "Place 2, 1500 points", "2"), texts(races))
        assertEquals(View.VISIBLE, races.findViewById<View>(R.id.racePrizeIcon).visibility)

        // race-102 names golden_reels and unknown_game, yet one tile is expected.
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.races-select-game").apply { addProperty("raceID", "race-102") })
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        val tiles = (FragmentNavigator.getTopFragment() as GamesSelectFragment).requireView() as RecyclerView
        assertEquals(1, tiles.adapter!!.itemCount)
        // Clicking child 0 needs the list to have laid out its tile; the launch then shows up as
        // the container.
        tiles.getChildAt(0).performClick()
        waitFor("game container") { container(activity) != null }
    }

    @Test
    fun promoRewardsHubListsItsPagesAndItsPageIdOpensThatPage() {
        val activity = start(MfEngineScreenId.PNRHub, "host-token-alice")
        // The hub's shown texts are its pages' ids, in order.
        assertEquals(listOf("ice/challenges", "ice/leaderboards"), texts(activity.findViewById(R.id.screen_container)))
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.promo.rewards").apply { addProperty("pageId", "ice/leaderboards") })
        shadowOf(getMainLooper()).idle()
        assertTrue(FragmentNavigator.getTopFragment() is MfWebLeaderBoardsFragment)
    }
}
