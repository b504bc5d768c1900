/*
 * Holds three integer lobby modes, 0, 1 and 2, assigned in the companion init through valueOf,
 * which returns its argument unchanged; isSame is plain equality.
 */
package com.elmedor

abstract class LobbyModeConstants {
    companion object {
        fun valueOf(lobbyMode: Int): Int {
            return lobbyMode
        }

        fun isSame(lobbyMode1: Int, lobbyMode2: Int): Boolean {
            return lobbyMode1 == lobbyMode2
        }

        val FIRST_VALUE: Int
        val SECOND_VALUE: Int
        val THIRD_VALUE: Int


        init {
            FIRST_VALUE = valueOf(0)
            SECOND_VALUE = valueOf(1)
            THIRD_VALUE = valueOf(2)
        }
    }
}
