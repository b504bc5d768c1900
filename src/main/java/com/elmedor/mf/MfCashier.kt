/*
 * Keeps a single cached copy of the player's extended balance and play-money refill state. Cashier
 * callbacks fill that cache, and the UI getters read from it. A nested listener handles each
 * cashier callback. It compares the incoming data with the cached objects, copies fields into them
 * in place when something differs, and then notifies observers by casting each one to
 * MfCashierServiceDelegate. Bonus, mini-game and deposit-limit callbacks are forwarded without
 * touching the cache. The request methods ask Cashier for data only while a user is logged in and
 * the session is not restricted. The getters hand out the live cached objects, and reset swaps in
 * fresh ones.
 */
package com.elmedor.mf

import com.elmedor.AppConfig
import com.elmedor.AppHealthEvent
import com.elmedor.Assertions
import com.elmedor.casinog.analytics.reporting.MfAppHealthClient
import com.elmedor.casinog.utils.StringUtils
import com.elmedor.mpsrv.BalanceInfo
import com.elmedor.mpsrv.BalanceInfoEx
import com.elmedor.mpsrv.Cashier
import com.elmedor.mpsrv.Error
import com.elmedor.mpsrv.PYRNetDepositLimitUserChoice
import com.elmedor.mpsrv.PYRPlayMoneyRefillStatus
import com.elmedor.mpsrv.RefillPlayMoneyInfo
import com.elmedor.mpsrv.RefillPlayMoneyResult
import com.elmedor.mpsrv.VectorLimitInfo
import com.elmedor.mpsrv.VectorLimitInfoUpdateReply
import java.math.BigInteger
import java.util.Locale

/**
 * Every Action passed to notify here receives its delegate as Any and casts it to
 * MfCashierServiceDelegate, so an observer of any other type would make that cast throw
 * ClassCastException.
 */
object MfCashier : MfObservable<Any>() {

    /**
     * Holds the one CashierListener built by createListener during init; the assertion in init
     * checks that it is set.
     */
    private var listener: Cashier.Listener? = null
    /**
     * Set to true by every balance reply, even one that matches the cache, and cleared by reset;
     * read through isBalanceUpdated.
     */
    private var balanceUpdated: Boolean = false
    /**
     * This cached instance is mutated in place by the balance callbacks and passed to delegates,
     * so anyone holding it sees later updates until reset replaces it.
     */
    private var balanceEx: BalanceInfoEx = BalanceInfoEx()
    /**
     * Cached refill state, mutated in place by both refill callbacks; reset replaces it with a new
     * instance.
     */
    private var refillResult: RefillPlayMoneyResult = RefillPlayMoneyResult()

    @JvmStatic
    fun saveNetDepositLimitChoice(choice: PYRNetDepositLimitUserChoice) {
        // Forwards the choice straight to Cashier, without the login and session-restriction check
        // that the request methods further down apply.
        Cashier.saveNetDepositLimitChoice(choice)
    }

    //==============================================================================================
    // init
    //==============================================================================================

    init {
        // The listener is built the first time MfCashier is accessed, before any getter or request
        // method can run.
        this.createListener()
        Assertions.check(this.listener != null)
    }

    //==============================================================================================
    // Cashier listener
    //==============================================================================================

    private class CashierListener : Cashier.Listener() {

        /**
         * Reads the cached object (the same instance, not a copy) and logs its counters before
         * they change. It then runs onBalanceUpdated with the incoming value, so the four base
         * fields are copied and balanceUpdated is set first. isBalanceExChanged then runs on that
         * same cached object, whose base fields already match, so only the allocated amounts and
         * the bonus, spins, prize-game and free-bet counters decide whether delegates and
         * MfRAMService are told.
         */
        override fun onBalanceExUpdated(requestId: Long, balanceExInfo: BalanceInfoEx) {

            val balanceExInfoCurrent = MfCashier.getBalanceEx()
            MfLogger.recInfo(this) { "MfCashier - balanceExInfo.instantBonusCounter: ${MfCashier.getBalanceEx().instantBonusCounter}" }
            MfLogger.recInfo(this) { "MfCashier - balanceExInfo.freeSpinsTotal:      ${MfCashier.getBalanceEx().freeSpinsTotal}" }
            MfLogger.recInfo(this) { "MfCashier - balanceExInfo.prizeGamesTotal:     ${MfCashier.getBalanceEx().prizeGamesTotal}" }
            MfLogger.recInfo(this) { "MfCashier - balanceExInfo.freeBetsTotal:       ${MfCashier.getBalanceEx().freeBetsTotal}" }
            MfLogger.recInfo(this) { "MfCashier - balanceExInfo.bonusCashCounter:    ${balanceExInfo.bonusCashCounter}" }
            MfLogger.recInfo(this) { "MfCashier - balanceExInfo.ispFreeBetsCounter:  ${MfCashier.getBalanceEx().ispFreeBetsCounter}" }

            // The incoming request id is not passed on; 0 goes in its place, and onBalanceUpdated
            // does not read it.
            this.onBalanceUpdated(0, balanceExInfo)

            if (MfCashier.isBalanceExChanged(balanceExInfoCurrent, balanceExInfo)) {

                // This is another name for the cached object, so the assignments below write into
                // the cache itself, and delegates receive that live instance.
                val balanceExInfoUpdate = balanceExInfoCurrent

                // The four base fields are absent from this list because onBalanceUpdated copied
                // them above. Only the allocated amounts and the seven counters and totals are
                // copied here.
                balanceExInfoUpdate.playMoneyAllocated = balanceExInfo.playMoneyAllocated
                balanceExInfoUpdate.realMoneyAllocated = balanceExInfo.realMoneyAllocated

                balanceExInfoUpdate.freeSpinsTotal = balanceExInfo.freeSpinsTotal
                balanceExInfoUpdate.instantBonusTotal = balanceExInfo.instantBonusTotal
                balanceExInfoUpdate.instantBonusCounter = balanceExInfo.instantBonusCounter
                balanceExInfoUpdate.prizeGamesTotal = balanceExInfo.prizeGamesTotal
                balanceExInfoUpdate.freeBetsTotal = balanceExInfo.freeBetsTotal
                balanceExInfoUpdate.bonusCashCounter = balanceExInfo.bonusCashCounter
                balanceExInfoUpdate.ispFreeBetsCounter = balanceExInfo.ispFreeBetsCounter

                MfCashier.notify(object : Action() {

                    override fun perform(delegate: Any) {
                        (delegate as MfCashierServiceDelegate).onEventBalanceExUpdated(balanceExInfoUpdate)
                    }
                })

                // Runs after the delegates are notified, and only when at least one extended field
                // differed.
                MfRAMService.getInstance().onBalanceExChanged()
            }
        }

        /**
         * balanceUpdated is set before the comparison, so isBalanceUpdated reports that a reply
         * arrived, not that a value changed.
         */
        override fun onBalanceUpdated(requestId: Long, balanceInfo: BalanceInfo) {

            MfCashier.balanceUpdated = true

            val balanceEx = MfCashier.getBalanceEx()

            // Example: cached real 100 and play 500, incoming real 100 and play 400.
            // compareBalance returns true, the REAL branch is skipped, and the PLAY line is
            // logged.
            if (MfCashier.compareBalance(balanceEx, balanceInfo)) {

                // Logs at most one line, for the first differing value in the order real, play,
                // FPP. A change in defaultCurrency alone still updates the cache and notifies
                // delegates, but it logs nothing.
                if (balanceEx.realMoneyBalance != balanceInfo.realMoneyBalance) {
                    MfLogger.info(this) { "MfCashier - onBalanceUpdate (REAL) : ${MfFormatter.formatBalance(balanceInfo, true)}" }
                } else if (balanceEx.playMoneyBalance != balanceInfo.playMoneyBalance) {
                    MfLogger.info(this) { "MfCashier - onBalanceUpdate (PLAY) : ${MfFormatter.formatBalance(balanceInfo, false)}" }
                } else if (balanceEx.fppBalance != balanceInfo.fppBalance) {
                    MfLogger.info(this) { "MfCashier - onBalanceUpdate (FPP) : ${MfFormatter.formatBalance(balanceInfo, false)}" }
                }

                // All four fields are copied even when only one of them differed.
                balanceEx.defaultCurrency = balanceInfo.defaultCurrency
                balanceEx.fppBalance = balanceInfo.fppBalance
                balanceEx.playMoneyBalance = balanceInfo.playMoneyBalance
                balanceEx.realMoneyBalance = balanceInfo.realMoneyBalance

                // Delegates receive the cached BalanceInfoEx with its extended fields, not the
                // incoming BalanceInfo.
                MfCashier.notify(object : Action() {

                    override fun perform(delegate: Any) {
                        (delegate as MfCashierServiceDelegate).onEventBalanceUpdated(balanceEx)
                    }
                })
            }
        }

        /**
         * Logs the error message, then leaves the rest of the handling to the base listener.
         */
        override fun onBalanceUpdatedError(error: Error) {
            MfLogger.recInfo(this) { "MfCashier - onBalanceUpdatedError  : ${error.message}" }

            super.onBalanceUpdatedError(error)
        }

        /**
         * Unlike the info callback, this one reports to app health and notifies delegates on every
         * call, whether or not the cache changed. It also passes delegates the incoming result
         * rather than the cached one.
         */
        override fun onRefillPlayMoneyUpdated(requestId: Long, refillPlayMoneyResult: RefillPlayMoneyResult) {

            val ref = MfCashier.getRefillResult()

            // True when any of the five info fields, the status or the updated balance differs. In
            // that case all seven fields are copied into the cached result.
            if (MfCashier.compareRefillInfo(ref, refillPlayMoneyResult) ||
                MfCashier.compareRefillResult(ref, refillPlayMoneyResult)
            ) {
                ref.allowedForPeriod = refillPlayMoneyResult.allowedForPeriod
                ref.currentAllowed = refillPlayMoneyResult.currentAllowed
                ref.nextRefillTimeStamp = refillPlayMoneyResult.nextRefillTimeStamp
                ref.periodSec = refillPlayMoneyResult.periodSec
                ref.targetRefillAmnt = refillPlayMoneyResult.targetRefillAmnt

                ref.status = refillPlayMoneyResult.status
                ref.updatedBalance = refillPlayMoneyResult.updatedBalance
            }
            // The event counts as a success only when status is the PYRR_Succeeded constant,
            // compared by reference; every other status, including null, is tracked as not
            // succeeded.
            MfAppHealthClient.withClient {
                it.trackEvent(AppHealthEvent.RefillChips, refillPlayMoneyResult.status === PYRPlayMoneyRefillStatus.PYRR_Succeeded)
            }

            MfCashier.notify(object : Action() {

                override fun perform(delegate: Any) {
                    (delegate as MfCashierServiceDelegate).onEventRefillPlayMoneyUpdated(refillPlayMoneyResult)
                }
            })
        }

        override fun onRefillPlayMoneyError(error: Error) {
        }

        /**
         * Only the five info fields are compared and copied. The status and updatedBalance in the
         * cached result keep whatever the last refill reply set.
         */
        override fun onRefillPlayMoneyInfoUpdated(requestId: Long, info: RefillPlayMoneyInfo) {

            val ref = MfCashier.getRefillResult()

            val changed = MfCashier.compareRefillInfo(ref, info)

            MfLogger.info(this) { "MfCashier - changed : MfCashier - changed : ${MfLogger.getEmoji(changed)}" }

            // Computed only for the log line below; it plays no part in deciding whether the cache
            // is updated.
            val countdownActive = info.currentAllowed == 0L

            MfLogger.info(this) { "MfCashier - countdownActive : ${MfLogger.getEmoji(countdownActive)}" }
            MfLogger.info(this) { "MfCashier - nextRefillTimeStamp : ${info.nextRefillTimeStamp}" }

            // Delegates hear about this callback only when something changed, and they receive the
            // cached result object.
            if (changed) {
                ref.allowedForPeriod = info.allowedForPeriod
                ref.currentAllowed = info.currentAllowed

                ref.nextRefillTimeStamp = info.nextRefillTimeStamp

                ref.periodSec = info.periodSec
                ref.targetRefillAmnt = info.targetRefillAmnt

                MfCashier.notify(object : Action() {

                    override fun perform(delegate: Any) {
                        (delegate as MfCashierServiceDelegate).onEventRefillPlayMoneyInfoUpdated(ref)
                    }
                })
            }
        }

        override fun onRefillPlayMoneyInfoError(error: Error) {
        }

        /** {@inheritDoc MfCashierServiceDelegate#onEventFreeSpinsAwarded(int, String, String)} */
        override fun onFreeSpinsAwarded(count: Int, promotionName: String, expirationDate: String) {
            // Forwarded unchanged; the cached balance is not touched here.
            MfCashier.notify(object : Action() {
                override fun perform(delegate: Any) {
                    (delegate as MfCashierServiceDelegate).onEventFreeSpinsAwarded(count, promotionName, expirationDate)
                }
            })
        }

        /** {@inheritDoc MfCashierServiceDelegate#onEventFreeSpinsAccepted(boolean)} */
        override fun onFreeSpinsAccepted(requestId: Long, result: Boolean) {
            // Only the result flag reaches delegates; the request id is dropped.
            MfCashier.notify(object : Action() {
                override fun perform(delegate: Any) {
                    (delegate as MfCashierServiceDelegate).onEventFreeSpinsAccepted(result)
                }
            })
        }

        /** {@inheritDoc MfCashierServiceDelegate#onEventFreeSpinsExpiring(int, String, String)} */
        override fun onFreeSpinsExpiring(count: Int, promotionName: String, expirationDate: String) {
            MfCashier.notify(object : Action() {
                override fun perform(delegate: Any) {
                    (delegate as MfCashierServiceDelegate).onEventFreeSpinsExpiring(count, promotionName, expirationDate)
                }
            })
        }

        /** {@inheritDoc MfCashierServiceDelegate#onEventFreeSpinsAcceptError(Error)} */
        override fun onFreeSpinsAcceptError(error: Error) {
            MfCashier.notify(object : Action() {
                override fun perform(delegate: Any) {
                    (delegate as MfCashierServiceDelegate).onEventFreeSpinsAcceptError(error)
                }
            })
        }

        /** {@inheritDoc MfCashierServiceDelegate#onEventInstantBonusAwarded(int, String, String)} */
        override fun onInstantBonuseAwarded(count: Int, promotionName: String, expirationDate: String) {
            // Forwarded like the free-spin award; no cached counter is changed here.
            MfCashier.notify(object : Action() {
                override fun perform(delegate: Any) {
                    (delegate as MfCashierServiceDelegate).onEventInstantBonusAwarded(count, promotionName, expirationDate)
                }
            })
        }

        /** {@inheritDoc MfCashierServiceDelegate#onEventInstantBonusAccepted(boolean)} */
        override fun onInstantBonuseAccepted(requestId: Long, result: Boolean) {
            // As with the other accepted callbacks, only the result flag is forwarded.
            MfCashier.notify(object : Action() {
                override fun perform(delegate: Any) {
                    (delegate as MfCashierServiceDelegate).onEventInstantBonusAccepted(result)
                }
            })
        }

        /** {@inheritDoc MfCashierServiceDelegate#onEventInstantBonusExpiring(int, String, String)} */
        override fun onInstantBonuseExpiring(count: Int, promotionName: String, expirationDate: String) {
            MfCashier.notify(object : Action() {
                override fun perform(delegate: Any) {
                    (delegate as MfCashierServiceDelegate).onEventInstantBonusExpiring(count, promotionName, expirationDate)
                }
            })
        }

        /** {@inheritDoc MfCashierServiceDelegate#onEventInstantBonusAcceptError(Error)} */
        override fun onInstantBonuseAcceptError(error: Error) {
            MfCashier.notify(object : Action() {
                override fun perform(delegate: Any) {
                    (delegate as MfCashierServiceDelegate).onEventInstantBonusAcceptError(error)
                }
            })
        }

        /** {@inheritDoc MfCashierServiceDelegate#onEventInstantBonusCleared(String, String)} */
        override fun onInstantBonuseCleared(promotionName: String, expirationDate: String) {
            // Both strings are forwarded as received, and nothing cached changes.
            MfCashier.notify(object : Action() {
                override fun perform(delegate: Any) {
                    (delegate as MfCashierServiceDelegate).onEventInstantBonusCleared(promotionName, expirationDate)
                }
            })
        }

        /**
         * Only ticketId, promotionName and expirationDate reach delegates; ticketCount,
         * ticketValue, isFinal and terminalNetworkName are dropped. Nullable values are passed
         * through as they are.
         */
        override fun onMiniGameTicketAwarded(ticketId: BigInteger?, ticketCount: Long, ticketValue: Long, isFinal: Boolean, promotionName: String?, expirationDate: String?, terminalNetworkName: String?) {
            MfCashier.notify(object : Action() {
                override fun perform(delegate: Any) {
                    (delegate as MfCashierServiceDelegate).onEventMiniGameTicketAwarded(ticketId, promotionName, expirationDate)
                }
            })
        }

        /**
         * The request id is dropped, as in the other accepted callbacks.
         */
        override fun onMiniGameTicketAccepted(requestId: Long, result: Boolean) {
            MfCashier.notify(object : Action() {
                override fun perform(delegate: Any) {
                    (delegate as MfCashierServiceDelegate).onEventMiniGameTicketAccepted(result)
                }
            })
        }

        /**
         * Nullable ticket id and strings are passed to delegates unchanged.
         */
        override fun onMiniGameTicketExpiring(ticketId: BigInteger?, promotionName: String?, expirationDate: String?) {
            MfCashier.notify(object : Action() {
                override fun perform(delegate: Any) {
                    (delegate as MfCashierServiceDelegate).onEventMiniGameTicketExpiring(ticketId, promotionName, expirationDate)
                }
            })
        }

        override fun onMiniGameTicketAcceptError(error: Error) {
            MfCashier.notify(object : Action() {
                override fun perform(delegate: Any) {
                    (delegate as MfCashierServiceDelegate).onEventMiniGameTicketAcceptError(error)
                }
            })
        }

        /**
         * Unlike the bonus callbacks, the request id is forwarded along with the data; the limits
         * are not cached in this object.
         */
        override fun onRequestDepositLimits(requestId: Long, depositLimitInfo: VectorLimitInfo) {
            MfCashier.notify(object : Action() {

                override fun perform(delegate: Any) {
                    (delegate as MfCashierServiceDelegate).onRequestDepositLimits(requestId, depositLimitInfo)
                }
            })
        }

        /**
         * The error goes to delegates; no cached state changes.
         */
        override fun onRequestDepositLimitsError(error: Error) {
            MfCashier.notify(object : Action() {

                override fun perform(delegate: Any) {
                    (delegate as MfCashierServiceDelegate).onRequestDepositLimitsError(error)
                }
            })
        }

        /**
         * The request id and reply are forwarded unchanged; nothing is cached.
         */
        override fun onSetDepositLimits(requestId: Long, reply: VectorLimitInfoUpdateReply) {
            MfCashier.notify(object : Action() {

                override fun perform(delegate: Any) {
                    (delegate as MfCashierServiceDelegate).onSetDepositLimits(requestId, reply)
                }
            })
        }

        /**
         * The error goes to delegates; no cached state changes.
         */
        override fun onSetDepositLimitsError(error: Error) {
            MfCashier.notify(object : Action() {

                override fun perform(delegate: Any) {
                    (delegate as MfCashierServiceDelegate).onSetDepositLimitsError(error)
                }
            })
        }
    }

    //==============================================================================================
    // Compares balances.
    //==============================================================================================

    private fun compareBalance(current: BalanceInfo, active: BalanceInfo): Boolean {

        var changed = false

        // A single difference is enough. Kotlin's != calls equals, so currency codes are compared
        // by value, not by reference.
        if (current.realMoneyBalance != active.realMoneyBalance ||

            current.playMoneyBalance != active.playMoneyBalance ||

            current.fppBalance != active.fppBalance ||

            current.defaultCurrency != active.defaultCurrency) {

            changed = true
        }

        return changed
    }

    //==============================================================================================
    // Compares refills info.
    //==============================================================================================

    private fun compareRefillInfo(current: RefillPlayMoneyInfo?, active: RefillPlayMoneyInfo?): Boolean {

        var changed = false

        // A null on either side counts as changed. Example: allowedForPeriod 5 on both sides but
        // periodSec 3600 against 7200 gives true.
        if (current == null
            || active == null
            || current.allowedForPeriod != active.allowedForPeriod
            || current.currentAllowed != active.currentAllowed
            || current.nextRefillTimeStamp != active.nextRefillTimeStamp
            || current.periodSec != active.periodSec
            || current.targetRefillAmnt != active.targetRefillAmnt) {

            changed = true
        }

        return changed
    }

    //==============================================================================================
    // Compares refill result.
    //==============================================================================================

    private fun compareRefillResult(current: RefillPlayMoneyResult?, active: RefillPlayMoneyResult?): Boolean {

        // When an info field differs, or either argument is null, the result is already true and
        // the checks below are skipped.
        var changed = compareRefillInfo(current, active)

        // Reached only with both objects present and identical info fields; the status or
        // updatedBalance then decides. Example: same info fields, status changed, gives true.
        if (!changed && current != null && active != null) {

            changed = current.status != active.status
                || current.updatedBalance != active.updatedBalance

        }

        return changed
    }

    //==============================================================================================
    // Creates the cashier listener.
    //==============================================================================================

    private fun createListener() {
        // Called once, from init.
        this.listener = CashierListener()
    }

    //==============================================================================================
    // Returns true if logged in, otherwise false
    //==============================================================================================

    private fun isLoggedIn(): Boolean {
        // Both conditions must hold: the RAM service reports a login, and AppConfig does not
        // report the session as restricted. The display getters check only the RAM service, so
        // they still show cached values during a restricted session.
        return MfRAMService.getInstance().isLoggedIn() && !AppConfig.getInstance().isSessionRestricted()
    }


    //==============================================================================================
    // Request balance update
    //==============================================================================================

    @JvmStatic
    fun requestBalanceEx() {
        // Without a login nothing is requested and the cached balance keeps its current values.
        if (this.isLoggedIn()) {
            Cashier.requestBalanceEx()
        }
    }

    //==============================================================================================
    // Request deposit limits
    //==============================================================================================

    @JvmStatic
    fun refreshDepositLimits() {
        // Same gate as requestBalanceEx; with no login, no limits request is sent.
        if (this.isLoggedIn()) {
            Cashier.requestDepositLimits()
        }
    }

    //==============================================================================================
    // Refresh refills info
    //==============================================================================================

    @JvmStatic
    fun refreshRefillPlayMoneyInfo() {
        // Same gate as requestBalanceEx; with no login, the cached refill state is left as it is.
        if (this.isLoggedIn()) {
            Cashier.requestRefillPlayMoneyInfo()
        }
    }

    //==============================================================================================
    // Determines whether the balance info has changed or no...
    //==============================================================================================

    fun isBalanceExChanged(current: BalanceInfoEx, active: BalanceInfoEx): Boolean {
        // Covers the four base balance fields through compareBalance, plus the allocated amounts
        // and the bonus, spins, prize-game and free-bet totals, and the ISP free-bet counter.
        return compareBalance(current, active)

            || current.playMoneyAllocated != active.playMoneyAllocated ||
            current.realMoneyAllocated != active.realMoneyAllocated ||

            current.instantBonusTotal != active.instantBonusTotal ||
            current.instantBonusCounter != active.instantBonusCounter ||

            current.bonusCashCounter != active.bonusCashCounter ||

            current.freeSpinsTotal != active.freeSpinsTotal ||
            current.prizeGamesTotal != active.prizeGamesTotal ||

            current.freeBetsTotal != active.freeBetsTotal ||
            current.ispFreeBetsCounter != active.ispFreeBetsCounter
    }

    //==============================================================================================
    // Returns number of free spins or 0 when not logged in..
    //==============================================================================================

    val numOfFreeSpins: Long
        get() = if (MfRAMService.getInstance().isLoggedIn()) MfCashier.getBalanceEx().freeSpinsTotal else 0

    //==============================================================================================
    // Returns number of  ISP free bets or 0 when not logged in..
    //==============================================================================================

    val numOfIspFreeBets: Int
        get() = if (MfRAMService.getInstance().isLoggedIn()) MfCashier.getBalanceEx().ispFreeBetsCounter else 0

    //==============================================================================================
    // Returns number of sports bonus tickets or 0 when not logged in..
    //==============================================================================================

    val numOfSportsBonusTickets: Int
        get() = if (MfRAMService.getInstance().isLoggedIn()) MfCashier.getBalanceEx().bonusCashCounter else 0

    //==============================================================================================
    // Resets balance info...
    //==============================================================================================
    fun reset() {
        // Replaces the cached objects instead of clearing their fields. References already handed
        // to delegates or callers keep the old values and stop tracking the cache.
        balanceUpdated = false
        balanceEx = BalanceInfoEx()
        refillResult = RefillPlayMoneyResult()
    }


    //==============================================================================================
    // Returns formatted free bets string..
    //==============================================================================================

    fun getFreeBetsText(): String {
        // Stays empty when logged out or when freeBetsTotal is zero or negative.
        var formatted = ""

        if (MfRAMService.getInstance().isLoggedIn() && MfCashier.getBalanceEx().freeBetsTotal > 0) {

            // The stored code is passed as it is, without the uppercase step that getCurrency
            // applies.
            val currency = MfCurrency.fromCode(MfCashier.getBalanceEx().defaultCurrency)

            formatted = MfFormatter.formatAmount(MfCashier.getBalanceEx().freeBetsTotal, currency, 1, 0)
        }

        return formatted
    }

    //==============================================================================================
    // Gets the balance
    //==============================================================================================

    fun getBalanceEx(): BalanceInfoEx {
        // Returns the live cached object, so writing to it changes the cache.
        return balanceEx
    }

    //==============================================================================================
    // Returns formatted instant bonus count  text string..
    //==============================================================================================

    fun getInstantBonusCountText(): String {
        // Unlike getInstantBonusText, a logged-in user with no instant bonus gets "0" here, not an
        // empty string.
        return if (MfRAMService.getInstance().isLoggedIn()) MfCashier.getBalanceEx().instantBonusCounter.toString() else ""
    }

    //==============================================================================================
    // Returns the default currency.
    //==============================================================================================

    fun getCurrency(): MfCurrency {

        // PLAY is the result whenever no user is logged in.
        var currency = MfCurrency.PLAY

        if (MfRAMService.getInstance().isLoggedIn()) {
            // Uppercasing with Locale.ROOT keeps the result independent of the device locale; for
            // example "eur" is looked up as "EUR".
            currency = MfCurrency.fromCode(StringUtils.nonNull(MfCashier.getBalanceEx().defaultCurrency).uppercase(Locale.ROOT))
        }

        return currency
    }

    //==============================================================================================
    // Returns the fpp text
    //==============================================================================================

    fun getFppText(): String {
        // Logged out gives an empty string. Logged in always formats the FPP balance, including a
        // zero balance.
        return if (MfRAMService.getInstance().isLoggedIn()) MfFormatter.formatAmount(MfCashier.getBalanceEx().fppBalance,
                                                                                     MfCurrency.FPP,
                                                                                     1,
                                                                                     0) else ""
    }

    //==============================================================================================
    // Returns formatted instant bonus text string when user is logged in
    // otherwise returns empty string...
    //==============================================================================================

    fun getInstantBonusText(): String {
        // Example: a counter of 3 gives "3", and a counter of 0 gives "".
        return if (MfRAMService.getInstance().isLoggedIn() && MfCashier.getBalanceEx().instantBonusCounter > 0) MfCashier.getBalanceEx().instantBonusCounter.toString() else ""
    }

    //==============================================================================================
    // Gets the total of free bets.
    //==============================================================================================

    val freeBetsTotal: Int
        get() = MfCashier.getBalanceEx().freeBetsTotal

    //==============================================================================================
    // Gets the number of instant bonus.
    //==============================================================================================

    val instantBonusCounter: Int
        get() = MfCashier.getBalanceEx().instantBonusCounter

    //==============================================================================================
    // Returns the balance of prize games
    //==============================================================================================

    val prizeGamesTotal: Int
        get() = MfCashier.getBalanceEx().prizeGamesTotal

    //==============================================================================================
    // Returns refill result.
    //==============================================================================================
    fun getRefillResult(): RefillPlayMoneyResult {
        // Live cached result, updated in place by the refill callbacks.
        return refillResult
    }

    //==============================================================================================
    // Returns true if the balance has been updated since the last reset.
    //==============================================================================================

    fun isBalanceUpdated(): Boolean {
        // True once any balance reply has been handled since the last reset, even one that matched
        // the cache.
        return balanceUpdated
    }

    //==============================================================================================
    // Returns formatted prize games string..
    //==============================================================================================

    fun getPrizeGamesText(): String {
        // Same rule as getInstantBonusText: a positive total as digits, otherwise an empty string.
        return if (MfRAMService.getInstance().isLoggedIn() && MfCashier.getBalanceEx().prizeGamesTotal > 0) MfCashier.getBalanceEx().prizeGamesTotal.toString() else ""
    }

    //==============================================================================================
    // Request play money refill
    //==============================================================================================

    fun refreshRefillPlayMoney() {
        // Same gate as the other request methods; with no login, no refill is requested and the
        // cached refill result stays as it is.
        if (this.isLoggedIn()) {
            Cashier.requestRefillPlayMoney()
        }
    }
}
