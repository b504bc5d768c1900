package com.elmedor

import android.app.ActivityManager
import android.content.Context
import android.os.UserManager
import com.elmedor.casinog.App

/**
 * The device and the way the engine runs on it.
 */
object DeviceInfo {

    /** The lobby's navigation is the dynamic bar (cfg.dynamic_bar). */
    @JvmStatic
    fun isDynamicBarEnabled(): Boolean = com.elmedor.mf.FeatureFlags.isEnabled("dynamic_bar")

    /** The dynamic bar's search item opens its wizard (cfg.dynamic_bar.search). */
    @JvmStatic
    fun isDynamicBarSearch(): Boolean = isDynamicBarEnabled() && com.elmedor.mf.FeatureFlags.isEnabled("dynamic_bar.search")

    /**
     * Embedded: started by a host app through MfEngine, which hands App the host's Application.
     */
    @JvmStatic
    fun isEmbedded(): Boolean = App.getInstance().applicationDelegate != null

    /**
     * Standalone: the engine is the app itself, not embedded in a host.
     */
    @JvmStatic
    fun isStandalone(): Boolean = !isEmbedded()

    /**
     * Restricted: the device's user may not change accounts (a managed or restricted profile), so
     * the server's account prompts are not shown.
     */
    @JvmStatic
    fun isRestricted(): Boolean = (App.getContext().getSystemService(Context.USER_SERVICE) as UserManager)
        .hasUserRestriction(UserManager.DISALLOW_MODIFY_ACCOUNTS)

    /**
     * A partner code for a silent login comes from the host's login delegate, so only an embedded
     * engine can get one.
     */
    @JvmStatic
    fun isPartnerCodeSupported(): Boolean = isEmbedded()

    /**
     * The device's total memory in MB.
     */
    @JvmStatic
    fun getMemory(): Long {
        val memory = ActivityManager.MemoryInfo()
        (App.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memory)
        return memory.totalMem / (1024 * 1024)
    }
}
