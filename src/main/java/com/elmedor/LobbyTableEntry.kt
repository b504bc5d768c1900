package com.elmedor

/**
 * A branded poker lobby: the list it shows, its title and its name.
 */
class LobbyTableEntry(val listKey: String, val title: String, val name: String) {

    companion object {
        /** The value, which must not be null. */
        @JvmStatic
        fun <T> check(value: T?): T = requireNotNull(value)
    }
}
