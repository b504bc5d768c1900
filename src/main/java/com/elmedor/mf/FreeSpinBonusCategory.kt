package com.elmedor.mf

import com.google.gson.JsonObject

/**
 * The category of the player's free-spin bonus games, first in the casino lobby.
 */
class FreeSpinBonusCategory private constructor() : GameCategory("free_spin_bonuses", JsonObject()) {

    companion object {
        @JvmStatic
        fun create(): FreeSpinBonusCategory = FreeSpinBonusCategory()
    }
}
