package com.elmedor

import com.elmedor.mf.MfBuildConfig

/** The build's environment: production unless the library configuration names another. */
object BuildEnvironment {
    val current: BuildEnvironment
        get() = this

    fun isProduction() = !MfBuildConfig.isStagingBuild()
}
