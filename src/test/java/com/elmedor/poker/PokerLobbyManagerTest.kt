package com.elmedor.poker

import android.net.Uri
import android.os.Looper.getMainLooper
import com.elmedor.DeepLinkGameHandler
import com.elmedor.PokerLobbyManager
import com.elmedor.TournamentTicketStore
import com.elmedor.casinog.models.DeepLink
import com.elmedor.library.MfEngine
import com.elmedor.library.MfStarter
import com.elmedor.mf.MfPokerDelegate
import com.elmedor.mf.MfRAMService
import com.elmedor.mppoker.Error
import com.elmedor.mppoker.PKRBuyInRegErrorCode
import com.elmedor.mpsrv.impl.GameServerStandIn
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
import ro.elmedor.casino.example.ExampleActivity

/** The poker lobby from the example host's start, against the game-server stand-in's "poker" data. */
@RunWith(RobolectricTestRunner::class)
class PokerLobbyManagerTest {
    private val events = mutableListOf<String>()
    private lateinit var delegate: MfPokerDelegate

    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun session() = GameServerStandIn.get().session()

    @Before
    fun startAndLogIn() {
        PokerLobbyManager.stopLobby()
        MfStarter::class.java.getDeclaredField("hasStarted").apply { isAccessible = true }.setBoolean(null, false)
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        MfEngine.login("host-token-alice", "2468") { _, _ -> }
        idle()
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
        delegate.destroy()
        MfEngine.logout {}
        idle()
    }

    @Test
    fun theEngineStartsTheLobbyAndALoginKeepsTheUnexpiredTickets() {
        assertTrue(PokerLobbyManager.isStarted())
        assertEquals(listOf(8001L), PokerLobbyManager.tournamentTickets.map { it.id })
        assertEquals(listOf(8001L), TournamentTicketStore.tickets.map { it.id })
    }

    @Test
    fun aGameLinkOpensItsTableWhichBuysInSeatsAndLeaves() {
        val balance = GameServerStandIn.number(session().getAsJsonObject("balance"), "realMoneyBalance")
        assertTrue(DeepLinkGameHandler(DeepLink(Uri.parse("elmedor://poker/game/601"))).handle())
        idle()
        assertEquals(listOf("buy-in table:601", "info null"), events)
        assertTrue(PokerLobbyManager.isBuyInInfoReady())
        assertEquals(550L, PokerLobbyManager.getBuyInInfo()?.info?.minBuyIn)

        PokerLobbyManager.buyIn(550L, "")
        idle()
        assertEquals("seated", events.last())
        assertTrue(PokerLobbyManager.isTablesOpen())
        assertEquals(balance - 550, GameServerStandIn.number(session().getAsJsonObject("balance"), "realMoneyBalance"))

        // The class-style notification above and the function-style one of the game manager.
        PokerLobbyManager.getBuyInProvider()?.leave()
        idle()
        assertEquals("closed 601", events.last())
        assertFalse(PokerLobbyManager.isTablesOpen())
        assertEquals(balance, GameServerStandIn.number(session().getAsJsonObject("balance"), "realMoneyBalance"))
    }

    @Test
    fun startErrorsAreKeptOnlyForTheLossLimitSharedLiquidityAndRegulatorBan() {
        session().addProperty("pokerLossLimit", 100)
        DeepLinkGameHandler(DeepLink(Uri.parse("elmedor://poker/game/601"))).handle()
        idle()
        PokerLobbyManager.buyIn(550L, "")
        idle()
        assertEquals(PKRBuyInRegErrorCode.PKRBIREC_RGLossLimit.swigValue(), PokerLobbyManager.getLastError()?.code)
        assertEquals("start error ${PKRBuyInRegErrorCode.PKRBIREC_RGLossLimit.swigValue()}", events.last())

        session().remove("pokerLossLimit")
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
        assertTrue(PokerLobbyManager.checkCanOpenGame(false))

        session().addProperty("playMoneyOnly", true)
        assertFalse(PokerLobbyManager.checkCanOpenGame(false))
        assertEquals("Your account can play with play money only. Choose a play money table.",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertTrue(PokerLobbyManager.checkCanOpenGame(true))
        session().remove("playMoneyOnly")

        MfRAMService.getInstance().setPlayerBlackListed(true)
        assertFalse(PokerLobbyManager.checkCanOpenGame(false))
        MfRAMService.getInstance().setPlayerBlackListed(false)

        session().addProperty("migrationTarget", "PYRL_COM")
        assertFalse(PokerLobbyManager.checkCanOpenGame(true))
        session().remove("migrationTarget")
    }
}
