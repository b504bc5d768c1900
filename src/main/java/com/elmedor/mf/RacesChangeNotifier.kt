package com.elmedor.mf

/**
 * The races or the player's races changed: the lobby screens redraw their rows, the races
 * widget among them.
 */
object RacesChangeNotifier {

    fun notifyChanged() = LobbyEventBus.notifyRefresh(false)
}
