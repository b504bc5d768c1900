package com.elmedor

import com.elmedor.mf.MfRAMService
import com.elmedor.mpsrv.PYRUserFlags

/**
 * The player's self-exclusion, as the server flags the account.
 */
object SelfExclusionManager {

    fun isSelfExcluded(): Boolean =
        MfRAMService.getInstance().userInfo?.hasUserFlag(PYRUserFlags.PYRFLG_SelfExcluded) == true
}
