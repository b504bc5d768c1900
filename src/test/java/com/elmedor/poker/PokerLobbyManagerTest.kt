/*
 * Drives the poker lobby end to end under Robolectric. Setup starts the example activity, which
 * starts the engine, then logs in against GameServerStandIn. Each test then acts through screen
 * actions, deep links or PokerLobbyManager calls, and runs the main looper by hand with idle()
 * before reading any result. A delegate turns each poker callback into a line in events, and tests
 * read the latest line to see whether a buy-in seated, failed or closed. Tests that edit the
 * session's JSON, flags or configuration put them back before they end, because the server object
 * from GameServerStandIn.get() outlives a single test.
 */
package com.elmedor.poker

import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elmedor.FragmentNavigator
import com.elmedor.Navigator2
import com.elmedor.ScreenActionHandler
import com.elmedor.casinog.fragments.PokerCategoryFragment
import com.elmedor.casinog.fragments.TournamentTicketsFragment
import com.elmedor.casinog.fragments.wizard.SearchWizardResultsFragment
import com.elmedor.casinog.fragments.dialogs.MfBuyInFragment
import com.elmedor.casinog.fragments.dialogs.WebScreenPopupFragment
import com.elmedor.casinog.fragments.dialogs.TournamentBuyInFragment
import com.elmedor.casinog.fragments.lobby.BlindStructureFragment
import com.elmedor.mf.MfPreferences
import com.elmedor.mf.deeplinks.MfDeepLinking
import com.elmedor.PokerLobbyManager
import com.elmedor.TournamentTicketStore
import com.elmedor.library.MfEngine
import com.elmedor.library.MfStarter
import com.elmedor.mf.MfPokerDelegate
import com.elmedor.mf.MfRAMService
import com.elmedor.mppoker.Error
import com.elmedor.mppoker.PKRBuyInRegErrorCode
import com.elmedor.mpsrv.Authentication
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mpbba.api.components.WebRamFragment
import com.google.gson.JsonObject
import com.elmedor.casinog.models.ACMSConfigurationDoc
import com.elmedor.casinog.models.LobbyDoc
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.elmedor.casinog.fragments.AvatarFragment
import com.elmedor.casinog.fragments.lobby.AvatarMainFragment
import com.google.gson.JsonPrimitive
import com.elmedor.mpsrv.impl.GameServerStandIn
import com.google.gson.JsonParser
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import ro.elmedor.casino.R
import ro.elmedor.casino.example.ExampleActivity

/** The poker lobby from the example host's start, against the game-server stand-in's "poker" data. */
@RunWith(RobolectricTestRunner::class)
class PokerLobbyManagerTest {
    /**
     * One line per delegate callback, in arrival order. The list is fresh for each test because
     * JUnit builds a new instance for every test.
     */
    private val events = mutableListOf<String>()
    /**
     * Made at the end of setup, after the login. It is destroyed in logOut so that one test's
     * callbacks do not land in the next test.
     */
    private lateinit var delegate: MfPokerDelegate

    /**
     * Runs the tasks queued on the main looper, which Robolectric holds until asked. Posted
     * callbacks therefore land before the next assert.
     */
    private fun idle() = shadowOf(getMainLooper()).idle()

    /**
     * The server's live session JSON. Tests edit it in place to change what the next request
     * answers.
     */
    private fun session() = GameServerStandIn.get().session()

    @Before
    fun startAndLogIn() {
        // Stops any lobby left by an earlier test before the engine is started again.
        PokerLobbyManager.stopLobby()
        // Clears MfStarter's static hasStarted flag through reflection. The activity's setup below
        // then starts the engine again rather than finding it already started.
        MfStarter::class.java.getDeclaredField("hasStarted").apply { isAccessible = true }.setBoolean(null, false)
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        // A stand-in first made by a test that never ran the main looper lost its connect.
        if (!GameServerStandIn.get().isConnected) {
            // connect is private, so it is called through reflection.
            GameServerStandIn::class.java.getDeclaredMethod("connect").apply { isAccessible = true }.invoke(GameServerStandIn.get())
        }
        // Tests of the lobby's availability replace the stand-in's "poker" entry.
        val data = JsonParser.parseString(File("stubs/game-server.json").readText()).asJsonObject
        // Gson's add replaces a member of the same name. The poker entry read from
        // stubs/game-server.json therefore overwrites whatever an earlier test left there.
        GameServerStandIn.get().server().add("poker", data.getAsJsonObject("server").get("poker"))
        // Logs out first so the login below is a new one, even if the engine kept a session.
        MfEngine.logout {}
        idle()
        var loggedIn: String? = null
        // The callback joins its two arguments into one string. Setup expects a success flag of
        // true followed by the returned text.
        MfEngine.login("host-token-alice", "2468") { ok, text -> loggedIn = "$ok $text" }
        idle()
        assertEquals("true 2468", loggedIn)
        // Each override adds a tag plus its key argument. For example, a seat adds "seated" and
        // closing game 601 adds "closed 601".
        delegate = object : MfPokerDelegate() {
            override fun onOpenTableBuyIn(requestId: Long, tableBuyInDesc: String) { events += "buy-in $tableBuyInDesc" }
            override fun onInfoUpdated(lastError: Error?) { events += "info ${lastError?.code}" }
            override fun onTableSeated() { events += "seated" }
            override fun onStartError(error: Error) { events += "start error ${error.code}" }
            override fun onGameClosed(gameId: Long) { events += "closed $gameId" }
        }
        idle()
    }

    @After
    fun logOut() {
        // Destroys the delegate, then logs out and idles, so the next test's setup begins with no
        // session and no listener.
        delegate.destroy()
        MfEngine.logout {}
        idle()
    }

    @Test
    fun theEngineStartsTheLobbyAndALoginKeepsTheUnexpiredTickets() {
        // After a login, the manager and TournamentTicketStore both hold only ticket 8001.
        assertTrue(PokerLobbyManager.isStarted())
        assertEquals(listOf(8001L), PokerLobbyManager.tournamentTickets.map { it.id })
        assertEquals(listOf(8001L), TournamentTicketStore.tickets.map { it.id })
    }

    /** Runs the main looper until the list's copy has come back, then lays the list out. */
    private fun settle(list: RecyclerView) {
        // Fifty rounds of idle plus a 20 ms sleep give background work about a second to post its
        // result back to the main looper.
        repeat(50) {
            idle()
            Thread.sleep(20)
        }
        // Measuring and laying out at exactly 1080 by 1920 makes the list bind its visible rows.
        // RecyclerView adds its children during layout, so before this childCount is 0 and
        // tileNames finds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    /** Opens the branded lobby's category and hands back its settled list. */
    private fun openCategory(id: String, title: String? = null): RecyclerView {
        // The category id and the optional title travel as properties of the branded lobby's
        // screen action.
        val action = ScreenActionHandler.createScreenAction("sn.branded.lobby")
        action.addProperty("category_id", id)
        title?.let { action.addProperty("title", it) }
        Navigator2.getInstance().handleAction(null, action)
        idle()
        // Once the action has run, the category screen is expected to be the top fragment.
        val list = (FragmentNavigator.getTopFragment() as PokerCategoryFragment).requireView().findViewById<RecyclerView>(R.id.resultList)
        settle(list)
        return list
    }

    /**
     * mapNotNull drops children that have no tileName view, so the result lists only tiles, in
     * on-screen order.
     */
    private fun tileNames(list: RecyclerView) = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.tileName)?.text?.toString()
    }

    @Test
    fun aCategoryListsItsTablesOneOpensBuysInAndSeatsAndItsFilterReloadsIt() {
        val list = openCategory("poker-cash_nlhe", "Cash games")
        // The four cash tables of the category, from top to bottom.
        assertEquals(listOf("Elm Oak", "Elm Birch", "Elm Maple PLO", "Elm Play Chips"), tileNames(list))

        // Tapping the first tile opens its buy-in dialog, which shows the table's default amount.
        list.getChildAt(0).performClick()
        idle()
        val buyIn = FragmentNavigator.getTopFragment() as MfBuyInFragment
        assertEquals("Elm Oak", buyIn.requireView().findViewById<TextView>(R.id.buyInTitle).text.toString())
        assertEquals("2.00", buyIn.requireView().findViewById<TextView>(R.id.buyInAmount).text.toString())
        // Confirming the buy-in seats the player and closes the dialog.
        buyIn.requireView().findViewById<View>(R.id.buyInButton).performClick()
        idle()
        assertEquals("seated", events.last())
        assertFalse(FragmentNavigator.getTopFragment() is MfBuyInFragment)

        // Limiting the game types to OmahaPL reloads the list with only the PLO table. It also
        // saves the filter in preferences under "filter-" plus the category id.
        PokerLobbyManager.applyFilterChange("cash_nlhe", 2, listOf("OmahaPL"), null, true)
        settle(list)
        assertEquals(listOf("Elm Maple PLO"), tileNames(list))
        assertTrue(MfPreferences.getInstance().getString("filter-cash_nlhe")!!.contains("gameTypes=PKRGT_OmahaPL"))
        // Clears the filter and leaves the seat, so later tests see the full list and no open
        // table.
        PokerLobbyManager.resetFilter("cash_nlhe")
        PokerLobbyManager.getBuyInProvider()?.leave()
    }

    @Test
    fun theWizardListsTheGamesOfItsQuery() {
        val action = ScreenActionHandler.createScreenAction("sn.branded.lobby/wizard-results")
        // The query travels in the action as JSON: wizard type 1, real money, and filters keyed by
        // number. It matches one game.
        action.add("wizardQuery", JsonParser.parseString("""{"wizardType": 1, "realMoney": true, "filters": {"1": ["HoldemNL"], "2": ["6"]}}"""))
        Navigator2.getInstance().handleAction(null, action)
        idle()
        val results = FragmentNavigator.getTopFragment() as SearchWizardResultsFragment
        val list = results.requireView().findViewById<RecyclerView>(R.id.resultList)
        settle(list)
        assertEquals(listOf("Elm Sit & Go Turbo"), tileNames(list))
    }

    @Test
    fun aTournamentShowsItsBlindLevelsAndItsBuyInRegistersAgainstTheBalance() {
        // The real-money balance before the tournament buy-in, kept for comparison afterwards.
        val balance = GameServerStandIn.number(session().getAsJsonObject("balance"), "realMoneyBalance")
        val list = openCategory("poker-tournaments")
        // Tapping the first tournament makes it the current one, which the blinds and buy-in
        // actions below act on without an id.
        list.getChildAt(0).performClick()
        idle()
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.tournament.blinds"))
        idle()
        // Each blind level is one TextView in formItems. The third level also carries an ante.
        val levels = (FragmentNavigator.getTopFragment() as BlindStructureFragment).requireView().findViewById<ViewGroup>(R.id.formItems)
        assertEquals(listOf("Level 1: 25/50", "Level 2: 50/100", "Level 3: 100/200, ante 25"),
            (0 until levels.childCount).map { (levels.getChildAt(it) as TextView).text.toString() })

        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.buyin-tourn"))
        idle()
        val buyIn = FragmentNavigator.getTopFragment() as TournamentBuyInFragment
        assertEquals("Sunday Elm Major", buyIn.requireView().findViewById<TextView>(R.id.formTitle).text.toString())
        buyIn.requireView().findViewById<View>(R.id.formAction).performClick()
        idle()
        assertEquals("seated", events.last())
        assertFalse(FragmentNavigator.getTopFragment() is TournamentBuyInFragment)
        // Registering for the tournament takes 1100 from the real-money balance.
        assertEquals(balance - 1100, GameServerStandIn.number(session().getAsJsonObject("balance"), "realMoneyBalance"))
        PokerLobbyManager.getBuyInProvider()?.leave()
    }

    @Test
    fun theTicketsScreenShowsTheUnexpiredTicket() {
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.tournament.tickets"))
        idle()
        val tickets = FragmentNavigator.getTopFragment() as TournamentTicketsFragment
        val lines = tickets.requireView().findViewById<ViewGroup>(R.id.formItems)
        // Exactly one line is shown, for the unexpired ticket 8001.
        assertEquals(1, lines.childCount)
        assertTrue((lines.getChildAt(0) as TextView).text.startsWith("Ticket 8001,"))
    }

    /** Opens the game link over the poker lobby and hands back the buy-in dialog it shows. */
    private fun openLinkedBuyIn(gameId: Int): MfBuyInFragment {
        // MfDeepLinking builds the link for poker/game/<id>. processClickToLaunch must accept it,
        // and afterwards the buy-in dialog is expected on top.
        assertTrue(MfEngine.processClickToLaunch(Uri.parse(MfDeepLinking.buildUrl("poker/game/$gameId")), null))
        idle()
        return FragmentNavigator.getTopFragment() as MfBuyInFragment
    }

    @Test
    fun aGameLinkOverTheLobbyShowsItsBuyInWhichSeatsWithinItsLimits() {
        val buyIn = openLinkedBuyIn(602).requireView()
        assertEquals("Elm Heads-Up", buyIn.findViewById<TextView>(R.id.buyInTitle).text.toString())
        // An amount of 5.00 is outside the table's limits, which the error message gives in
        // hundredths: 210 to 210. Only 2.10, entered next, can seat.
        buyIn.findViewById<TextView>(R.id.buyInAmount).text = "5.00"
        buyIn.findViewById<View>(R.id.buyInButton).performClick()
        idle()
        assertEquals("The buy-in must be between 210 and 210.", buyIn.findViewById<TextView>(R.id.buyInError).text.toString())
        buyIn.findViewById<TextView>(R.id.buyInAmount).text = "2.10"
        buyIn.findViewById<View>(R.id.buyInButton).performClick()
        idle()
        assertEquals("seated", events.last())
        assertFalse(FragmentNavigator.getTopFragment() is MfBuyInFragment)
        PokerLobbyManager.getBuyInProvider()?.leave()
        idle()
    }

    @Test
    fun aGameLinkOpensItsTableWhichBuysInSeatsAndLeaves() {
        val balance = GameServerStandIn.number(session().getAsJsonObject("balance"), "realMoneyBalance")
        val buyIn = openLinkedBuyIn(601)
        assertEquals("Elm Sit & Go Turbo", buyIn.requireView().findViewById<TextView>(R.id.buyInTitle).text.toString())
        // Opening the link first asks for the table's buy-in, so that callback is the first event
        // and carries the table's description.
        assertEquals("buy-in table:601", events.first())
        assertTrue(PokerLobbyManager.isBuyInInfoReady())
        // The buy-in info is ready once the dialog shows, and this table's minimum is 550.
        assertEquals(550L, PokerLobbyManager.getBuyInInfo()?.info?.minBuyIn)

        // Buying in through the manager at the minimum seats the player and takes 550 from the
        // balance.
        PokerLobbyManager.buyIn(550L, "")
        idle()
        assertEquals("seated", events.last())
        assertTrue(PokerLobbyManager.isTablesOpen())
        assertEquals(balance - 550, GameServerStandIn.number(session().getAsJsonObject("balance"), "realMoneyBalance"))

        // The class-style notification above and the function-style one of the game manager.
        PokerLobbyManager.getBuyInProvider()?.leave()
        idle()
        // Leaving closes game 601 and returns the 550, so the balance ends where it began.
        assertEquals("closed 601", events.last())
        assertFalse(PokerLobbyManager.isTablesOpen())
        assertEquals(balance, GameServerStandIn.number(session().getAsJsonObject("balance"), "realMoneyBalance"))
    }

    @Test
    fun anAccountWithoutTicketsGetsTheNoTicketsPage() {
        // Replaces setup's account with another account that holds no tickets.
        MfEngine.logout {}
        MfEngine.login("host-token-bob", null) { _, _ -> }
        idle()
        // Sets and renormalizes the lobby contents from stubs/acms/configuration.json, so the
        // tickets action sees the configuration that sends an account with no tickets to the web
        // page.
        val lobby = JsonParser.parseString(File("stubs/acms/configuration.json").readText()).asJsonObject.getAsJsonObject("lobby")
        MfLobbyServiceExt.setConfiguration(ACMSConfigurationDoc(LobbyDoc(lobby.getAsJsonObject("contents")), null))
        MfLobbyServiceExt.renormalize()
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.tournament.tickets"))
        idle()
        val page = (FragmentNavigator.getTopFragment() as WebScreenPopupFragment).requireView() as ViewGroup
        // The popup's first child is the WebView, and the no-tickets page is the last URL it
        // loaded.
        assertEquals("http://localhost:8090/stars-web/no-tickets", shadowOf(page.getChildAt(0) as WebView).lastLoadedUrl)
    }

    @Test
    fun startErrorsAreKeptOnlyForTheLossLimitSharedLiquidityAndRegulatorBan() {
        // A loss limit of 100 is below the 550 buy-in. The buy-in therefore fails with the
        // loss-limit code, which is kept as the last error and also reported through onStartError.
        session().addProperty("pokerLossLimit", 100)
        MfEngine.processClickToLaunch(Uri.parse(MfDeepLinking.buildUrl("poker/game/601")), null)
        idle()
        PokerLobbyManager.buyIn(550L, "")
        idle()
        assertEquals(PKRBuyInRegErrorCode.PKRBIREC_RGLossLimit.swigValue(), PokerLobbyManager.getLastError()?.code)
        assertEquals("start error ${PKRBuyInRegErrorCode.PKRBIREC_RGLossLimit.swigValue()}", events.last())

        session().remove("pokerLossLimit")
        // A geo proxy error is neither kept nor seated. restartBuyIn is called first so the second
        // buyIn starts a new buy-in.
        session().addProperty("pokerGeoError", "PKRBIREC_GeoProxy")
        PokerLobbyManager.restartBuyIn()
        idle()
        PokerLobbyManager.buyIn(550L, "")
        idle()
        assertNull(PokerLobbyManager.getLastError())
        assertFalse(events.contains("seated"))
        session().remove("pokerGeoError")
    }

    @Test
    fun eachOpenGameRefusalStopsTheOpenInOrder() {
        // With nothing set on the session, the check passes.
        assertTrue(PokerLobbyManager.checkCanOpenGame(false))

        // A play-money-only account is refused with an argument of false and shown an alert, but
        // passes with true.
        session().addProperty("playMoneyOnly", true)
        assertFalse(PokerLobbyManager.checkCanOpenGame(false))
        assertEquals("Your account can play with play money only. Choose a play money table.",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertTrue(PokerLobbyManager.checkCanOpenGame(true))
        session().remove("playMoneyOnly")

        // A blacklisted player is refused.
        MfRAMService.getInstance().setPlayerBlackListed(true)
        assertFalse(PokerLobbyManager.checkCanOpenGame(false))
        MfRAMService.getInstance().setPlayerBlackListed(false)

        // A migration target refuses the open even with an argument of true.
        session().addProperty("migrationTarget", "PYRL_COM")
        assertFalse(PokerLobbyManager.checkCanOpenGame(true))
        session().remove("migrationTarget")
    }

    /** Gives the session's account the flag or takes it away, and has the server send the user info again. */
    private fun flag(name: String, on: Boolean) {
        // Edits the flags array in place. Removing with a JsonPrimitive drops the first matching
        // entry, and a name that is not there changes nothing.
        val flags = session().getAsJsonArray("flags")
        if (on) flags.add(name) else flags.remove(JsonPrimitive(name))
        // Requests the user info again so the engine reads the changed flags.
        Authentication.requestUserInfo(true)
        idle()
    }

    /** Runs the check with the flag in the configuration's "cfg"; the configuration other tests leave may be none. */
    private fun <T> underFlag(key: String, value: Boolean, check: () -> T): T {
        // none records whether this call created the configuration. Only in that case is the
        // configuration set back to null afterwards.
        val none = MfLobbyServiceExt.getElement() == null
        if (none) MfLobbyServiceExt.setConfiguration(ACMSConfigurationDoc(LobbyDoc(JsonObject()), null))
        val root = MfLobbyServiceExt.getElement() as JsonObject
        // Reuses the cfg object if it exists; otherwise creates one and adds it to the root.
        val cfg = root.getAsJsonObject("cfg") ?: JsonObject().also { root.add("cfg", it) }
        cfg.addProperty(key, value)
        // Runs the check, keeps its result, then removes the key, so the switch holds only while
        // check runs.
        return check().also {
            cfg.remove(key)
            if (none) MfLobbyServiceExt.setConfiguration(null)
        }
    }

    @Test
    fun anUnverifiedEmailOpensTheEmailCheckInsteadOfTheTappedTable() {
        // Removes the email flag and blacklists the player before the tap. Both are restored
        // before the asserts, so a failing assert does not leave them set.
        flag("PYRFLG_EmailVerified", false)
        MfRAMService.getInstance().setPlayerBlackListed(true)
        val list = openCategory("poker-cash_nlhe")
        list.getChildAt(0).performClick()
        idle()
        MfRAMService.getInstance().setPlayerBlackListed(false)
        flag("PYRFLG_EmailVerified", true)

        assertTrue(FragmentNavigator.getTopFragment() is WebRamFragment)
        // The tap led to the email check's screen, and no buy-in began.
        assertEquals("sn.verify-email", Navigator2.currentScreen?.name)
        assertFalse(events.any { it.startsWith("buy-in") })
        // The blacklist comes after the email, so its message is not shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun aRegulatorBanRefusesOnlyWhileTheRegulatorCheckIsOn() {
        flag("PYRFLG_BannedByRegulator", true)
        // Captures the refusal and its message while the ban flag is set. The same check then runs
        // again with regulator_check set to false in cfg.
        val refused = PokerLobbyManager.checkCanOpenGame(true)
        val message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message
        val withoutCheck = underFlag("regulator_check", false) { PokerLobbyManager.checkCanOpenGame(true) }
        flag("PYRFLG_BannedByRegulator", false)

        assertFalse(refused)
        assertEquals("The regulator has excluded your account from real money games.", message)
        assertTrue(withoutCheck)
    }

    @Test
    fun aPendingAutoLogoutRefusesWhileTheConnectionIsLost() {
        // connected is a private field of the server. It is set to false to act as a lost
        // connection and set back before the asserts.
        val connected = GameServerStandIn::class.java.getDeclaredField("connected").apply { isAccessible = true }
        connected.setBoolean(GameServerStandIn.get(), false)
        val refused = PokerLobbyManager.checkCanOpenGame(true)
        connected.setBoolean(GameServerStandIn.get(), true)

        assertFalse(refused)
        // Once the connection is back, the same check passes.
        assertTrue(PokerLobbyManager.checkCanOpenGame(true))
    }

    @Test
    fun anUnvalidatedAccountIsRefusedOnlyUnderTheValidationFlag() {
        // An account that is not age-verified, while validation is required, passes without the
        // configuration switch and is refused under it.
        session().addProperty("ageVerified", false)
        session().addProperty("validationRequiredToPlay", true)
        val withoutFlag = PokerLobbyManager.checkCanOpenGame(true)
        val refused = underFlag("withCheckAccountValidationMessageOnOpenPokerGame", true) { PokerLobbyManager.checkCanOpenGame(true) }
        session().addProperty("ageVerified", true)
        session().remove("validationRequiredToPlay")

        assertTrue(withoutFlag)
        assertFalse(refused)
    }

    @Test
    fun theAvatarGalleryShowsACategoryPerPageAndAPickedAvatarIsSaved() {
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.avatar-main-screen"))
        idle()
        val main = FragmentNavigator.getTopFragment() as AvatarMainFragment
        // The pager's adapter gives one page per avatar category, titled by the category's name.
        val adapter = main.requireView().findViewById<ViewPager>(R.id.avatarPager).adapter!!
        assertEquals(listOf("Animals", "Cards"), (0 until adapter.count).map { adapter.getPageTitle(it).toString() })
        // Finds the Animals page among the child fragments by its category argument.
        val page = main.childFragmentManager.fragments.filterIsInstance<AvatarFragment>().first { it.requireArguments().getString("category") == "Animals" }
        val items = page.requireView().findViewById<ViewGroup>(R.id.formItems)
        val views = (0 until items.childCount).map { items.getChildAt(it) as TextView }
        // Group names and avatar file names are all TextViews, listed in order: a group, then its
        // avatars.
        assertEquals(listOf("Forest", "fox.png", "owl.png", "Sea", "seal.png"), views.map { it.text.toString() })

        // Picking owl.png saves its full URL under AVATAR_KEY and updates the main screen's
        // current-avatar text.
        views.first { it is Button && it.text == "owl.png" }.performClick()
        assertEquals("http://localhost:8090/avatars/owl.png", MfPreferences.getInstance().getString(AvatarFragment.AVATAR_KEY))
        assertEquals("Your avatar: owl.png", main.requireView().findViewById<TextView>(R.id.avatarCurrent).text.toString())
    }
}
