package com.elmedor

import com.elmedor.casinog.models.R2DData
import com.elmedor.mpsrv.Authentication

/**
 * Asks the server again for the account's data after an R2D flow changed it: "UPDATE_USER_DATA_ALL"
 * for the user info, "UPDATE_GAMING_LIMITS" for the limits. The callback hears the limits' answer.
 */
class UserDataUpdater(
    private val callback: ResponseCallback?,
    private val data: R2DData?,
    private val triggerPoint: String?,
    private val tag: String?
) {
    fun request(type: String) {
        when (type) {
            "UPDATE_USER_DATA_ALL" -> Authentication.requestUserInfo(true)
            "UPDATE_GAMING_LIMITS" -> LimitsService.loadLimits(callback ?: ResponseCallback { _, _, _ -> })
        }
    }
}
