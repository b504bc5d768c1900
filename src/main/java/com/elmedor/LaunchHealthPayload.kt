package com.elmedor

/**
 * What a launch-game health report tells about the launch.
 */
data class LaunchHealthPayload(
    val category: String,
    val gameId: Long,
    val externalId: String?,
    val vendor: String,
    val screenName: String,
    val startTime: Long?
)
