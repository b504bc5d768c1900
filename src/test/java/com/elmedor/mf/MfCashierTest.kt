/*
 * Logs alice in before each test, with a MfCashierServiceDelegate that records balance and
 * extended-balance events as strings. After each test it logs out and destroys the delegate. One
 * test edits the session's balance JSON to see requestBalanceEx deliver both kinds of event. The
 * other checks MfCashier's texts and counts while logged in and after logout. App.onCreate and
 * MfAppStateContext.initialize run before the delegate is created and the login starts.
 */
package com.elmedor.mf

import android.os.Looper.getMainLooper
import com.elmedor.casinog.App
import com.elmedor.mf.appstate.MfAppStateContext
import com.elmedor.mpsrv.BalanceInfo
import com.elmedor.mpsrv.BalanceInfoEx
import com.elmedor.mpsrv.impl.GameServerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** MfCashier against the game-server stand-in: balance answers to its delegates, and its display texts. */
@RunWith(RobolectricTestRunner::class)
class MfCashierTest {
    /**
     * Events are kept as strings such as "balance:12550", so one assertion checks both their order
     * and their values.
     */
    private val events = mutableListOf<String>()
    private lateinit var delegate: MfCashierServiceDelegate

    private fun idle() = shadowOf(getMainLooper()).idle()

    @Before
    fun logIn() {
        App.getInstance().onCreate()
        MfAppStateContext.initialize()
        delegate = object : MfCashierServiceDelegate() {
            override fun onEventBalanceUpdated(balanceInfo: BalanceInfo?) {
                events += "balance:${balanceInfo?.realMoneyBalance}"
            }

            override fun onEventBalanceExUpdated(balanceInfoEx: BalanceInfoEx?) {
                events += "balanceEx:${balanceInfoEx?.freeSpinsTotal}"
            }
        }
        MfRAMService.getInstance().requestLogin("host-token-alice", "2468")
        idle()
    }

    @After
    fun logOut() {
        MfRAMService.getInstance().requestLogout()
        idle()
        delegate.destroy()
    }

    @Test
    fun balanceAnswersReachDelegates() {
        // The login alone produced one plain balance event.
        assertEquals(listOf("balance:12550"), events)

        // A deposit made outside the engine: the extended balance brings the new real money too.
        val balance = GameServerStandIn.get().session().getAsJsonObject("balance")
        // The session's balance is raised before the request, and 12550 is restored after the
        // looper runs, so the session is left as it was found.
        balance.addProperty("realMoneyBalance", 20000)
        MfCashier.requestBalanceEx()
        idle()
        balance.addProperty("realMoneyBalance", 12550)

        // The extended request yields a plain balance event with the new 20000, then the extended
        // one with 5 free spins.
        assertEquals(listOf("balance:12550", "balance:20000", "balanceEx:5"), events)
        assertEquals(20000L, MfCashier.getBalanceEx().realMoneyBalance)
        assertTrue(MfCashier.isBalanceUpdated())
    }

    @Test
    fun displayTextsNeedALoginAndAnAmount() {
        // The extended balance is fetched first, since the texts and counts below are read from
        // it.
        MfCashier.requestBalanceEx()
        idle()

        assertEquals("GBP", MfCashier.getCurrency().code)
        assertEquals("1 FPP", MfCashier.getFppText())
        assertEquals("1", MfCashier.getInstantBonusText())
        assertEquals("", MfCashier.getPrizeGamesText())
        assertEquals("", MfCashier.getFreeBetsText())
        assertEquals(5L, MfCashier.numOfFreeSpins)
        // 12550 is formatted as £125.50, so amounts are held in hundredths of a pound.
        assertEquals("£125.50", MfFormatter.formatBalance(MfCashier.getBalanceEx(), true))

        MfRAMService.getInstance().requestLogout()
        idle()

        // After logout, the currency falls back to PLAY, the texts are empty and the counts are
        // zero.
        assertEquals(MfCurrency.PLAY, MfCashier.getCurrency())
        assertEquals("", MfCashier.getFppText())
        assertEquals("", MfCashier.getInstantBonusText())
        assertEquals(0L, MfCashier.numOfFreeSpins)
        assertEquals(0L, MfCashier.getBalanceEx().freeSpinsTotal)
    }
}
