package com.elmedor.mf

import com.elmedor.casinog.models.MfCasinoBonusGame

/**
 * The casino bonus games the account has been given, the first one shown first.
 */
object MfCasinoBonusGameProvider {

    val games: MutableList<MfCasinoBonusGame> = ArrayList()

    @JvmStatic
    fun getBonusGames(): List<MfCasinoBonusGame> = games

    @JvmStatic
    fun hasBonusGames(): Boolean = games.isNotEmpty()

    /** A bonus game is there to show, the first one. */
    @JvmStatic
    fun isBonusGameAvailable(): Boolean = hasBonusGames()
}
