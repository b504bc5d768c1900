package com.elmedor

import com.elmedor.casinog.models.R2DData
import com.elmedor.casinog.models.r2d.DepositLimitInfo
import com.elmedor.casinog.models.r2d.DepositLimits
import com.elmedor.mf.MfCashier
import com.elmedor.mf.MfCurrency
import com.elmedor.mf.MfJson
import com.elmedor.mpsrv.Cashier
import com.elmedor.mpsrv.Error
import com.elmedor.mpsrv.LimitInfo
import com.elmedor.mpsrv.PYRLimitType
import com.elmedor.mpsrv.VectorLimitInfo

/**
 * The deposit limits the player has set, loaded from the server.
 */
object LimitsService {
    private var limits: List<LimitInfo>? = null

    /**
     * Asks the server for the deposit limits; the callback hears them, or the error.
     */
    @JvmStatic
    fun loadLimits(callback: ResponseCallback) {
        object : Cashier.Listener() {
            override fun onRequestDepositLimits(requestId: Long, depositLimitInfo: VectorLimitInfo) {
                limits = ArrayList(depositLimitInfo)
                delete()
                callback.callback(requestId, limits, null)
            }

            override fun onRequestDepositLimitsError(error: Error) {
                delete()
                callback.callback(error.requestId, null, error)
            }
        }
        Cashier.requestDepositLimits()
    }

    /**
     * True once the player's limits are known and at least one is set.
     */
    @JvmStatic
    fun hasDepositLimitsSet(): Boolean = !limits.isNullOrEmpty()

    /**
     * The limits form: each period's bounds and visibility from the configuration's
     * "deposit-limits-rules" (minor units; shown, from 0 without bound, unless it says otherwise),
     * with the limit the player already has.
     */
    @JvmStatic
    fun getDepositLimits(): DepositLimits {
        val rules = AppConfig.instance.depositLimitsRules
        fun info(period: String, type: PYRLimitType): DepositLimitInfo {
            val rule = MfJson.getObject(rules, period)
            val set = limits?.firstOrNull { it.type == type }
            return DepositLimitInfo(MfJson.getBoolean(rule, "visible", true), MfJson.getLong(rule, "min", 0L),
                MfJson.getLong(rule, "max", Long.MAX_VALUE), set != null, set?.amount ?: -1L, set?.currency)
        }
        return DepositLimits(info("daily", PYRLimitType.PYRLT_DailyDeposit), info("weekly", PYRLimitType.PYRLT_WeeklyDeposit),
            info("monthly", PYRLimitType.PYRLT_MonthlyDeposit), MfJson.getString(rules, "requiredWhat"),
            MfJson.getBoolean(rules, "requiredNoLimit", false))
    }

    /** The currency the limits are kept in: the account's. */
    @JvmStatic
    fun getCurrency(): MfCurrency = limits?.firstOrNull()?.let { MfCurrency.fromCode(it.currency) } ?: MfCashier.getCurrency()

    /**
     * Sends the limits the form holds (none for "no limits") to the server, which keeps them as the
     * player's limits.
     */
    @JvmStatic
    fun saveDepositLimits(data: R2DData) {
        val update = VectorLimitInfo()
        if (!data.noDepositLimit) {
            listOf(PYRLimitType.PYRLT_DailyDeposit to data.depositLimit24Value, PYRLimitType.PYRLT_WeeklyDeposit to data.depositLimit7Value,
                PYRLimitType.PYRLT_MonthlyDeposit to data.depositLimit30Value).filter { it.second != R2DData.NO_LIMIT }
                .forEach { update.add(LimitInfo(it.first, it.second, getCurrency().code)) }
        }
        limits = ArrayList(update)
        Cashier.setDepositLimits(update)
    }
}
