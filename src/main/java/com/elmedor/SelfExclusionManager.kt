package com.elmedor

import com.elmedor.mf.MfRAMService
import com.elmedor.mpsrv.PYRUserFlags

/**
 * The player's self-exclusion, as the server flags the account.
 */
object SelfExclusionManager {

    /** The lobby's "strict" item: the self-exclusion screen. */
    @JvmStatic
    fun startStrict() = Navigator2.getInstance().showScreen("sn.change.exclusion")

    /** The lobby's "panic" item: the panic button's prompt. */
    @JvmStatic
    fun startPanic() = Navigator2.getInstance().showScreen("sn.prompt-panic-info")

    /** The player's self-exclusion status: ready once the server has sent the account. */
    class Status(val isReady: Boolean)

    /** Self-exclusion is offered (cfg.self_exclusion, on by default). */
    @JvmStatic
    fun isEnabled(): Boolean = com.elmedor.mf.FeatureFlags.isEnabled("self_exclusion", true)

    @JvmStatic
    fun getStatus(): Status = Status(MfRAMService.getInstance().userInfo != null)

    fun isSelfExcluded(): Boolean =
        MfRAMService.getInstance().userInfo?.hasUserFlag(PYRUserFlags.PYRFLG_SelfExcluded) == true
}
