package com.elmedor.mf

import com.elmedor.casinog.models.MfCasinoBonusGame

/**
 * The casino bonus games the account has been given, the first one shown first.
 */
object MfCasinoBonusGameProvider {

    val games: MutableList<MfCasinoBonusGame> = ArrayList()
}
