package com.elmedor

import com.elmedor.mpsrv.PYRUserFlags
import com.elmedor.mpsrv.UserInfo

/**
 * What the account has asked for, by its flags: a licence (the regulated market's account) or
 * real-money play. Without user info it has asked for nothing.
 */
object UserInfoChecks {
    @JvmStatic
    fun hasRequestedLicense(userInfo: UserInfo?): Boolean = userInfo?.hasUserFlag(PYRUserFlags.PYRFLG_LicenseRequested) ?: false

    @JvmStatic
    fun hasRequestedRealMoney(userInfo: UserInfo?): Boolean = userInfo?.hasUserFlag(PYRUserFlags.PYRFLG_RealMoneyRequested) ?: false
}
