package com.elmedor

/**
 * MfLogger's two switches: isInternal turns on the console (debug) output, isToFile the recorded
 * (rec) output that goes to the log and the error reporter.
 */
class LogsConfig(var isInternal: Boolean, var isToFile: Boolean) {

    fun isDebugEnabled(): Boolean = isInternal

    fun isRecEnabled(): Boolean = isToFile
}
