package com.elmedor.mf

import com.elmedor.GameTable

/**
 * Hears the poker tables the player opens. It registers itself when created and stops at
 * destroy(); each callback does nothing unless overridden.
 */
abstract class MfTableServiceDelegate {

    init {
        delegates.add(this)
    }

    open fun onGameOpened(table: GameTable, pokerMode: Int) { }

    fun destroy() {
        delegates.remove(this)
    }

    companion object {
        private val delegates = mutableListOf<MfTableServiceDelegate>()

        /** Tells the delegates that a table opened; pokerMode 1 for play money, 0 for real money. */
        @JvmStatic
        fun notifyGameOpened(table: GameTable, pokerMode: Int) {
            delegates.toList().forEach { it.onGameOpened(table, pokerMode) }
        }
    }
}
