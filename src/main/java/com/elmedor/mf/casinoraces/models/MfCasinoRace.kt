package com.elmedor.mf.casinoraces.models

import com.google.gson.Gson

/**
 * A casino race as the casino web services send it, read by Gson.
 */
class MfCasinoRace {
    val id: String = ""

    // REGOPEN, REGCLOSED, STARTED, COMPLETED or CANCELLED.
    val status: String? = null

    val games: List<MfCasinoRaceGame> = emptyList()

    // The game the race names as its own.
    val opaqueGameVariant: MfCasinoRaceGame? = null

    // The version of the races terms this race asks the player to accept.
    val tncVersion: String? = null

    // The currency of the race's cash prizes.
    val currency: String = ""

    // Whether the player takes part in the race.
    val isRegistered: Boolean = false

    // The race's places, as MfLeaderboard entries.
    var leaderboard: List<Any>? = null

    /** The player's own place on the leaderboard; null when the player has none. */
    fun getUserRaceStanding(): MfLeaderboard? = leaderboard
        ?.map { Gson().run { fromJson(toJsonTree(it), MfLeaderboard::class.java) } }
        ?.find { it.isUser }

    val isRunning: Boolean get() = status == "STARTED"

    val isCompleted: Boolean get() = status == "COMPLETED"

    val isCancelled: Boolean get() = status == "CANCELLED"
}
