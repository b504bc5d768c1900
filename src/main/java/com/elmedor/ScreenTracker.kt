package com.elmedor

/**
 * Reports the screens the player sees to the analytics.
 */
object ScreenTracker {

    fun track(screenName: String?) = AnalyticsTracker.track("Screen", mapOf("name" to screenName))
}
