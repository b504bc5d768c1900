package com.elmedor.mf

/**
 * Tells the casino lobby screens to refresh their content, e.g. after a new lobby configuration.
 */
object LobbyEventBus {

    private val refreshListeners = ArrayList<(Boolean) -> Unit>()

    fun register(listener: (forceReload: Boolean) -> Unit) {
        refreshListeners.add(listener)
    }

    fun notifyRefresh(forceReload: Boolean) {
        refreshListeners.toList().forEach { it(forceReload) }
    }
}
