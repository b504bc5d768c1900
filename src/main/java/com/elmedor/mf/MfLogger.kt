/*
 * Turns leveled log calls into formatted text and sends it to one of two places. The plain entries
 * go to Android logcat, tagged from the caller. The rec entries go through log() to Log.log and
 * ErrorReporter. Each entry exists both as an extension on the caller and as a caller-first
 * function; the latter fills null arguments with that level's default emoji and delegates to the
 * extension. Both paths write on the main thread and launch a coroutine when called from any other
 * thread. The shared logsConfig gates each path, and updateLogConfig() rewrites its flags from the
 * "cfg" setting JSON.
 */
package com.elmedor.mf

import android.os.Looper
import com.elmedor.DebugLevel
import com.elmedor.ErrorReporter
import com.elmedor.LogTagResolver
import com.elmedor.LogsConfig
import com.elmedor.Toaster
import com.elmedor.mpsrv.impl.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object MfLogger {

    /**
     * Compile-time switch that selects which of the two LogsConfig constructions below initializes
     * logsConfig.
     */
    const val INTERNAL_LOGS = false

    /**
     * Key of the setting JSON that updateLogConfig() reads; the next two constants name boolean
     * fields inside that JSON.
     */
    private const val NG_WITH_LOGS_SETTING = "ng_with_logs"

    private const val NG_WITH_LOGS_INTERNAL_SETTING = "internal"

    private const val NG_WITH_LOGS_TO_FILE_SETTING = "toFile"

    /**
     * A single mutable config shared by every entry point; updateLogConfig() changes its
     * isInternal and isToFile in place, so later calls see the new values.
     */
    private val logsConfig = if (INTERNAL_LOGS) LogsConfig(true, true) else LogsConfig(false, true)

    @JvmOverloads
    fun Any.debug(
        module: LogModule = LogModule.GENERAL,
        logEmoji: LogEmoji = LogEmoji.SUCCESS,
        optionalModules: Array<LogModule> = emptyArray(),
        message: () -> String
    ) {
        logForDebugBuilds(this, module, logEmoji, Log.Level.DEBUG, message, optionalModules)
    }

    @JvmOverloads
    fun Any.fail(
        module: LogModule = LogModule.GENERAL,
        logEmoji: LogEmoji = LogEmoji.ERROR,
        optionalModules: Array<LogModule> = emptyArray(),
        message: () -> String
    ) {
        logForDebugBuilds(this, module, logEmoji, Log.Level.FAIL, message, optionalModules)
    }

    @JvmOverloads
    fun Any.info(
        module: LogModule = LogModule.GENERAL,
        logEmoji: LogEmoji = LogEmoji.SUCCESS,
        optionalModules: Array<LogModule> = emptyArray(),
        message: () -> String
    ) {
        logForDebugBuilds(this, module, logEmoji, Log.Level.INFO, message, optionalModules)
    }

    @JvmOverloads
    fun Any.recDebug(
        module: LogModule = LogModule.GENERAL,
        logEmoji: LogEmoji = LogEmoji.SUCCESS,
        optionalModules: Array<LogModule> = emptyArray(),
        message: () -> String
    ) {
        // Rec calls skip logcat and go through log(), which writes to Log.log and ErrorReporter
        // instead.
        if (logsConfig.isRecEnabled()) {
            rec(module, logEmoji, Log.Level.DEBUG, optionalModules, message)
        } else if(INTERNAL_LOGS) {
            log(module, logEmoji, Log.Level.DEBUG, message, optionalModules)
        }
    }

    @JvmOverloads
    fun Any.recFail(
        module: LogModule = LogModule.GENERAL,
        logEmoji: LogEmoji = LogEmoji.ERROR,
        optionalModules: Array<LogModule> = emptyArray(),
        message: () -> String
    ) {
        if (logsConfig.isRecEnabled()) {
            rec(module, logEmoji, Log.Level.FAIL, optionalModules, message)
        } else if(INTERNAL_LOGS) {
            log(module, logEmoji, Log.Level.FAIL, message, optionalModules)
        }
    }

    @JvmOverloads
    fun Any.recInfo(
        module: LogModule = LogModule.GENERAL,
        logEmoji: LogEmoji = LogEmoji.SUCCESS,
        optionalModules: Array<LogModule> = emptyArray(),
        message: () -> String
    ) {
        if (logsConfig.isRecEnabled()) {
            rec(module, logEmoji, Log.Level.INFO, optionalModules, message)
        } else if(INTERNAL_LOGS) {
            log(module, logEmoji, Log.Level.INFO, message, optionalModules)
        }
    }

    @JvmOverloads
    fun Any.recWarn(
        module: LogModule = LogModule.GENERAL,
        logEmoji: LogEmoji = LogEmoji.WARNING,
        optionalModules: Array<LogModule> = emptyArray(),
        message: () -> String
    ) {
        if (logsConfig.isRecEnabled()) {
            rec(module, logEmoji, Log.Level.WARN, optionalModules, message)
        } else if(INTERNAL_LOGS) {
            log(module, logEmoji, Log.Level.WARN, message, optionalModules)
        }
    }

    @JvmOverloads
    fun Any.warn(
        module: LogModule = LogModule.GENERAL,
        logEmoji: LogEmoji = LogEmoji.WARNING,
        optionalModules: Array<LogModule> = emptyArray(),
        message: () -> String
    ) {
        logForDebugBuilds(this, module, logEmoji, Log.Level.WARN, message, optionalModules)
    }

    // The same entries with the caller passed first, the form Kotlin callers use, e.g.
    // MfLogger.info(this, LogModule.STARTUP) { ... }. A null emoji or module list takes the default.
    @JvmName("debugFor")
    fun debug(caller: Any, module: LogModule = LogModule.GENERAL, logEmoji: LogEmoji? = null,
              optionalModules: Array<LogModule>? = null, message: () -> String) =
        caller.debug(module, logEmoji ?: LogEmoji.SUCCESS, optionalModules ?: emptyArray(), message)

    @JvmName("failFor")
    fun fail(caller: Any, module: LogModule = LogModule.GENERAL, logEmoji: LogEmoji? = null,
             optionalModules: Array<LogModule>? = null, message: () -> String) =
        caller.fail(module, logEmoji ?: LogEmoji.ERROR, optionalModules ?: emptyArray(), message)

    @JvmName("infoFor")
    fun info(caller: Any, module: LogModule = LogModule.GENERAL, logEmoji: LogEmoji? = null,
             optionalModules: Array<LogModule>? = null, message: () -> String) =
        caller.info(module, logEmoji ?: LogEmoji.SUCCESS, optionalModules ?: emptyArray(), message)

    @JvmName("recDebugFor")
    fun recDebug(caller: Any, module: LogModule = LogModule.GENERAL, logEmoji: LogEmoji? = null,
                 optionalModules: Array<LogModule>? = null, message: () -> String) =
        caller.recDebug(module, logEmoji ?: LogEmoji.SUCCESS, optionalModules ?: emptyArray(), message)

    @JvmName("recFailFor")
    fun recFail(caller: Any, module: LogModule = LogModule.GENERAL, logEmoji: LogEmoji? = null,
                optionalModules: Array<LogModule>? = null, message: () -> String) =
        caller.recFail(module, logEmoji ?: LogEmoji.ERROR, optionalModules ?: emptyArray(), message)

    @JvmName("recInfoFor")
    fun recInfo(caller: Any, module: LogModule = LogModule.GENERAL, logEmoji: LogEmoji? = null,
                optionalModules: Array<LogModule>? = null, message: () -> String) =
        caller.recInfo(module, logEmoji ?: LogEmoji.SUCCESS, optionalModules ?: emptyArray(), message)

    @JvmName("recWarnFor")
    fun recWarn(caller: Any, module: LogModule = LogModule.GENERAL, logEmoji: LogEmoji? = null,
                optionalModules: Array<LogModule>? = null, message: () -> String) =
        caller.recWarn(module, logEmoji ?: LogEmoji.WARNING, optionalModules ?: emptyArray(), message)

    @JvmName("warnFor")
    fun warn(caller: Any, module: LogModule = LogModule.GENERAL, logEmoji: LogEmoji? = null,
             optionalModules: Array<LogModule>? = null, message: () -> String) =
        caller.warn(module, logEmoji ?: LogEmoji.WARNING, optionalModules ?: emptyArray(), message)

    private fun formatLogForConsole(
        debugLevelText: DebugLevel,
        module: LogModule,
        logEmoji: LogEmoji,
        message: () -> String,
        optionalModules: Array<LogModule>
    ): String {
        val builder = StringBuilder()
        // Example: INFO level, a module whose value is "UI", and message "ready" give "INFO : UI
        // <emoji> ready", since the level name pads to 5 characters and the module to 4; optional
        // modules A and B would add " | (A,B)".
        builder.append("${debugLevelText.name.padEnd(5)}: ${formatModule(module)} ${formatMessage(logEmoji, message)}")
        if (optionalModules.isNotEmpty()) {
            builder.append(" | ${formatOptionalModules(optionalModules)}")
        }
        return builder.toString()
    }

    private fun formatMessage(logEmoji: LogEmoji, message: () -> String): String {
        return "${logEmoji.emojiValue} ${message()}"
    }

    private fun formatModule(module: LogModule): String {
        // padEnd only lengthens, so short values line up while a value such as "NETWORK" stays
        // whole at 7 characters.
        return module.value.padEnd(4)
    }

    private fun formatOptionalModules(optionalModules: Array<LogModule>): String {
        // Two modules with values A and B produce "(A,B)"; callers only reach this with a
        // non-empty array.
        return optionalModules.joinTo(StringBuilder(), prefix = "(", postfix = ")",
                separator = ",", transform = { it.value }).toString()
    }

    @JvmStatic
    fun getEmoji(condition: Boolean?): String {
        return getLogEmoji(condition).emojiValue
    }

    @JvmStatic
    fun getLogEmoji(condition: Boolean?): LogEmoji {
        // Null counts as failure: true gives SUCCESS, while false and null both give ERROR.
        return if (condition == true) LogEmoji.SUCCESS else LogEmoji.ERROR
    }

    private fun isCalledInMainThread(): Boolean {
        val currentThread = Thread.currentThread()
        val looper = Looper.getMainLooper()
        // Compares thread identity; if getMainLooper() returned null, the comparison is false and
        // the caller takes the dispatch branch.
        return currentThread == looper?.thread
    }

    private fun log(module: LogModule, logEmoji: LogEmoji, logLevel: Log.Level,
                    message: () -> String, optionalModules: Array<LogModule> = emptyArray()) {
        // Any thread other than the main one takes the dispatch branch.
        if (isCalledInMainThread()) {
            logAll(logEmoji, message, optionalModules, logLevel, module)
        } else {
            // Logging is always done on the main thread
            CoroutineScope(Dispatchers.Main).launch {
                // The message lambda is only invoked here, so on this branch it reads any captured
                // state when the coroutine runs, not when the caller logged. Each call builds a
                // fresh scope that is not stored, so a background call can appear after a later
                // call made directly on the main thread.
                logAll(logEmoji, message, optionalModules, logLevel, module)
            }
        }
    }

    /**
     * Builds one string and sends that same text to Log.log, under the padded module value, and to
     * ErrorReporter.report; the level affects only the Log.log call.
     */
    private fun logAll(logEmoji: LogEmoji, message: () -> String, optionalModules: Array<LogModule>, logLevel: Log.Level, module: LogModule) {
        val builder = StringBuilder()
        builder.append(formatMessage(logEmoji, message))
        if (optionalModules.isNotEmpty()) {
            builder.append("| ${formatOptionalModules(optionalModules)}")
        }
        val errorInfo = builder.toString()
        Log.log(logLevel, formatModule(module), errorInfo)
        ErrorReporter.report(errorInfo)
    }

    private fun logForDebugBuilds(caller: Any, module: LogModule, logEmoji: LogEmoji,
                                  logLevel: Log.Level, message: () -> String, optionalModules: Array<LogModule> = emptyArray()) {
        // When the debug flag is off, nothing is dispatched and the message lambda is never
        // called.
        if (logsConfig.isDebugEnabled()) {
            if (isCalledInMainThread()) {
                logToConsole(logLevel, module, logEmoji, message, optionalModules, caller)
            } else {
                // Same main-thread hop as log(); the tag and the text are both computed inside the
                // coroutine.
                CoroutineScope(Dispatchers.Main).launch {
                    logToConsole(logLevel, module, logEmoji, message, optionalModules, caller)
                }
            }
        }
    }

    private fun logToConsole(
        logLevel: Log.Level,
        module: LogModule,
        logEmoji: LogEmoji,
        message: () -> String,
        optionalModules: Array<LogModule>,
        caller: Any
    ) {
        // Each level picks its logcat call and the matching DebugLevel label. The catch stops an
        // exception thrown by the message lambda or by tag resolution from leaving the logging
        // call, even on the coroutine branch.
        try {
            when (logLevel) {
                Log.Level.DEBUG -> {
                    android.util.Log.d(
                        LogTagResolver.tagFor(caller),
                        formatLogForConsole(DebugLevel.DEBUG, module, logEmoji, message, optionalModules)
                    )
                }
                Log.Level.WARN -> {
                    android.util.Log.w(
                        LogTagResolver.tagFor(caller),
                        formatLogForConsole(DebugLevel.WARN, module, logEmoji, message, optionalModules)
                    )
                }
                Log.Level.INFO -> {
                    android.util.Log.i(
                        LogTagResolver.tagFor(caller),
                        formatLogForConsole(DebugLevel.INFO, module, logEmoji, message, optionalModules)
                    )
                }
                Log.Level.FAIL -> {
                    android.util.Log.e(
                        LogTagResolver.tagFor(caller),
                        formatLogForConsole(DebugLevel.FAIL, module, logEmoji, message, optionalModules)
                    )
                }
                else -> {
                }
            }
        } catch (th: Throwable) {
            // Reports the failure three ways: a stack trace, a logcat error under a fixed tag, and
            // a toast.
            th.printStackTrace()
            android.util.Log.e("MfLogger", "An error has occurred while trying to log to console: ${th}")
            Toaster.show("An error has occurred while trying to log to console", "MfLogger")
        }
    }

    private fun rec(module: LogModule, logEmoji: LogEmoji, logLevel: Log.Level,
                    optionalModules: Array<LogModule>, message: () -> String) {
        // Routes rec entries through log() so they share its main-thread handling.
        log(module, logEmoji, logLevel, message, optionalModules)
    }

    fun updateLogConfig() {
        // Each field is read with false passed as its default.
        val nGWithLogsJson = MfLobbyServiceExt.getSettingJson("cfg", NG_WITH_LOGS_SETTING)
        val nGWithLogsInternalMode = MfJson.getBoolean(nGWithLogsJson, NG_WITH_LOGS_INTERNAL_SETTING, false)
        val nGWithLogsToFileMode = MfJson.getBoolean(nGWithLogsJson, NG_WITH_LOGS_TO_FILE_SETTING, false)
        // Both flags are overwritten on every call, so a field read back as its false default
        // clears an earlier true value.
        with(logsConfig) {
            isInternal = nGWithLogsInternalMode
            isToFile = nGWithLogsToFileMode
        }
    }

}
