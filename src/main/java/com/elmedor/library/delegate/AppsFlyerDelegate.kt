package com.elmedor.library.delegate

/** The install attribution (AppsFlyer) integration. */
interface AppsFlyerDelegate {
    fun updateServerUninstallToken(token: String)
}
