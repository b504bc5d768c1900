package com.elmedor

/**
 * Reports the screens the player sees to the analytics.
 */
object ScreenTracker {

    @JvmStatic
    fun track(screenName: String?) = AnalyticsTracker.track("Screen View", mapOf("screen" to screenName))

    @JvmStatic
    fun setCurrentScreen(screenName: String?) = track(screenName)
}
