/*
 * Builds the log text for opening a branded lobby; a null brandedLobbyData prints as the word
 * null.
 */
package com.elmedor

import com.elmedor.mppoker.Lobby

internal class OpenBrandedLobbyLogMessage(
    private val requestId: Long,
    private val brandedLobbyData: Lobby.BrandedLobbyData?
) : () -> String {
    override fun invoke() =
        "PKR - onOpenBrandedLobby() requestId: $requestId, brandedLobbyData: $brandedLobbyData"
}
