/*
 * Base class for anything that listens to MfCashier. Every event method has an empty default body,
 * so a subclass overrides only the balance, refill, free-spin, instant-bonus, mini-game-ticket or
 * deposit-limit callbacks it needs. Creating an instance posts its registration to App.sHandler.
 * destroy() unregisters it, and the shared destroyed flag lets destroy() cancel a registration
 * that has not run yet.
 */
package com.elmedor.mf

import com.elmedor.casinog.App
import com.elmedor.mpsrv.BalanceInfo
import com.elmedor.mpsrv.BalanceInfoEx
import com.elmedor.mpsrv.Error
import com.elmedor.mpsrv.RefillPlayMoneyInfo
import com.elmedor.mpsrv.RefillPlayMoneyResult
import com.elmedor.mpsrv.VectorLimitInfo
import com.elmedor.mpsrv.VectorLimitInfoUpdateReply
import java.math.BigInteger

/**
 * Hears MfCashier's events: balances, play-money refills, free spins, instant bonuses, mini-game
 * tickets and deposit limits. It registers with MfCashier when created and stops at destroy().
 */
abstract class MfCashierServiceDelegate {

    // Observable Events
    open fun onEventBalanceUpdated(balanceInfo: BalanceInfo?) {}

    open fun onEventBalanceExUpdated(balanceInfoEx: BalanceInfoEx?) {}

    open fun onEventRefillPlayMoneyUpdated(refillPlayMoneyResult: RefillPlayMoneyResult?) {}

    open fun onEventRefillPlayMoneyInfoUpdated(info: RefillPlayMoneyInfo?) {}

    open fun onEventFreeSpinsAwarded(count: Int, promotionName: String?, expirationDate: String?) {}

    open fun onEventFreeSpinsAccepted(result: Boolean) {}

    open fun onEventFreeSpinsExpiring(count: Int, promotionName: String?, expirationDate: String?) {}

    open fun onEventFreeSpinsAcceptError(error: Error?) {}

    open fun onEventInstantBonusAwarded(count: Int, promotionName: String?, expirationDate: String?) {}

    open fun onEventInstantBonusAccepted(result: Boolean) {}

    open fun onEventInstantBonusExpiring(count: Int, promotionName: String?, expirationDate: String?) {}

    open fun onEventInstantBonusAcceptError(error: Error?) {}

    open fun onEventInstantBonusCleared(promotionName: String?, expirationDate: String?) {}

    open fun onEventMiniGameTicketAwarded(ticketId: BigInteger?, promotionName: String?, expirationDate: String?) {}

    open fun onEventMiniGameTicketAccepted(result: Boolean) {}

    open fun onEventMiniGameTicketExpiring(ticketId: BigInteger?, promotionName: String?, expirationDate: String?) {}

    open fun onEventMiniGameTicketAcceptError(error: Error?) {}

    open fun onRequestDepositLimits(requestId: Long, depositLimitInfo: VectorLimitInfo?) {}

    open fun onRequestDepositLimitsError(error: Error?) {}

    open fun onSetDepositLimits(requestId: Long, reply: VectorLimitInfoUpdateReply?) {}

    open fun onSetDepositLimitsError(error: Error?) {}

    // Lifecycle
    @Volatile
    private var destroyed = false

    init {
        // Posted so registration runs after the subclass constructor finishes.
        App.sHandler.post {
            // The flag is checked again here because destroy() may run between construction and
            // this posted block. Without the check, a delegate that was already destroyed would be
            // added afterwards and would keep receiving events.
            if (!destroyed) MfCashier.addObservable(this)
        }
    }

    /**
     * This may be called before the posted registration has run. The flag then stops that
     * registration, and removeObservable is still called for an instance that may never have been
     * added.
     */
    fun destroy() {
        // The flag is set first, and @Volatile makes the write visible to whichever thread runs
        // the posted block.
        destroyed = true
        MfCashier.removeObservable(this)
    }
}
