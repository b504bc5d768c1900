package com.elmedor

import com.elmedor.mf.LogModule
import com.elmedor.mf.MfLogger
import com.elmedor.mf.MfRAMService
import com.elmedor.mpsrv.Configuration

/**
 * Acts on the server's device-integrity status: on a device the server reports as modified, the
 * session is ended.
 */
object ModdedDeviceHandler {

    @JvmStatic
    fun handleStatusUpdate() {
        if (Configuration.isModdedDevice()) {
            MfLogger.fail(this, LogModule.MPSR) { "MPSR - modded device reported" }
            if (MfRAMService.getInstance().isLoggedIn) {
                MfRAMService.getInstance().requestLogout()
            }
        }
    }
}
