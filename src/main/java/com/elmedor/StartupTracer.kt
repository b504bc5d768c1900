package com.elmedor

import android.os.SystemClock
import com.elmedor.mf.LogModule
import com.elmedor.mf.MfLogger
import java.util.UUID

/**
 * Times the steps of the engine's start: begin names a step, end logs how long it took.
 */
object StartupTracer {

    private val running = HashMap<UUID, Pair<String, Long>>()

    @JvmStatic
    @Synchronized
    fun begin(name: String): UUID = UUID.randomUUID().also { running[it] = name to SystemClock.elapsedRealtime() }

    @JvmStatic
    @Synchronized
    fun end(trace: UUID?) {
        val (name, start) = running.remove(trace) ?: return
        MfLogger.debug(this, LogModule.STARTUP) { "Mf - startUp - $name took ${SystemClock.elapsedRealtime() - start} ms" }
    }
}
