package com.elmedor.mf.casinoraces.models

/**
 * A place on a casino race's leaderboard: the player, the place and points, the prize the place
 * wins (its kind and amount, in cents for cash and tickets), and whether it is the player's own.
 */
data class MfLeaderboard(
    val screenName: String,
    val rank: Int,
    val points: Long,
    val prizeType: PrizeType?,
    val prize: Long,
    val isUser: Boolean
)
