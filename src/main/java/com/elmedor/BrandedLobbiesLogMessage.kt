/*
 * Builds the log text for a branded-lobby update; the list size prints as null when info is null.
 */
package com.elmedor

import com.elmedor.mppoker.VectorLobbyListInfo

internal class BrandedLobbiesLogMessage(
    private val requestId: Long,
    private val info: VectorLobbyListInfo?
) : () -> String {
    override fun invoke() =
        "PKR - onBrandedLobbiesUpdated() requestId: $requestId, brandedLobbyInfo.size: ${info?.size()}"
}
