package com.elmedor.library

import com.elmedor.mf.LogModule

/**
 * Which part of the engine a host-facing print comes from.
 */
enum class MfEngineStdOutSel(val logModule: LogModule) {
    App(LogModule.GENERAL),
    Startup(LogModule.STARTUP)
}
