package com.elmedor

import com.elmedor.mppoker.VectorLobbyListInfo

/**
 * The branded poker lobbies, by key, as the poker lobby last sent them.
 */
object LobbyTableRegistry {
    private val lobbies = linkedMapOf<String, LobbyTableEntry>()

    @JvmStatic
    fun getLobbies(): Map<String, LobbyTableEntry> = lobbies

    @JvmStatic
    fun updateLobbies(info: VectorLobbyListInfo) {
        lobbies.clear()
        info.forEach { lobbies[it.key] = LobbyTableEntry(it.listKey, it.title, it.name) }
    }
}
