package com.elmedor

import com.elmedor.mpsrv.Cashier
import com.elmedor.mpsrv.Error
import com.elmedor.mpsrv.LimitInfo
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
}
