package com.elmedor

import com.elmedor.mpsrv.MiniGameInfo

/**
 * Starts the mini games that run natively (The Deal), from the server's mini-game info.
 */
object MiniGameLauncher {

    @JvmStatic
    fun launch(info: MiniGameInfo) {
        GamesController.openTheDeal(info.tag)
    }
}
