package com.elmedor.mf.casinoraces.models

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

    var leaderboard: List<Any>? = null

    val isRunning: Boolean get() = status == "STARTED"

    val isCompleted: Boolean get() = status == "COMPLETED"

    val isCancelled: Boolean get() = status == "CANCELLED"
}
