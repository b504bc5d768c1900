/*
 * Stand-in for the AppsFlyer attribution SDK (com.appsflyer, not found on the registry): init with
 * the developer key, start, and the push token it uses to measure uninstalls, kept in memory.
 */
package com.appsflyer

import android.content.Context

class AppsFlyerLib private constructor() {
    var devKey: String? = null
        private set
    var started = false
        private set
    var uninstallToken: String? = null
        private set

    fun init(devKey: String, context: Context): AppsFlyerLib = apply { this.devKey = devKey }

    /** Starts measuring; needs init with a key first. */
    fun start(context: Context) {
        check(!devKey.isNullOrEmpty()) { "AppsFlyer needs a developer key" }
        started = true
    }

    fun updateServerUninstallToken(context: Context, token: String) {
        if (started) uninstallToken = token
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance() = instance
    }
}
