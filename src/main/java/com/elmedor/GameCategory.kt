package com.elmedor

import com.elmedor.mppoker.PKRPMFilter

/**
 * A poker lobby list's key: "poker-<category id>" as the lobby names it, or the bare category id
 * ("currentlyplaying_all"). A category id ending in "_plus" asks for the Plus tables, one ending
 * in "_pm" or "_rm" for play or real money only.
 */
data class GameCategory(val key: String) {

    fun categoryId(): String = key.substringAfter("poker-")

    fun isPlus(): Boolean = categoryId().endsWith("_plus")

    fun pmFilter(): PKRPMFilter = when {
        categoryId().endsWith("_pm") -> PKRPMFilter.PKRPMF_PlayMoney
        categoryId().endsWith("_rm") -> PKRPMFilter.PKRPMF_RealMoney
        else -> PKRPMFilter.PKRPMF_Default
    }

    companion object {
        @JvmStatic
        fun of(key: String) = GameCategory(key)

        @JvmStatic
        fun fromKey(key: String) = GameCategory(key)
    }
}
