package com.elmedor

/**
 * The events the engine reports to the app health client.
 */
enum class AppHealthEvent {
    DocumentFetched,
    LaunchGame,
    RefillChips,
    UserActivity,
    ValidationDone
}
