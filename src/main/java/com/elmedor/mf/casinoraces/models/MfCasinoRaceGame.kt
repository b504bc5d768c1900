package com.elmedor.mf.casinoraces.models

/**
 * A game a casino race is played in, by its code in the lobby's games.
 */
class MfCasinoRaceGame {
    private val gameUuid: String? = null

    fun gameUuid(): String? = gameUuid
}
