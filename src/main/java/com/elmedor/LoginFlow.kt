package com.elmedor

import com.elmedor.mf.MfRAMService
import com.elmedor.mf.appstate.MfAppStateContext
import com.google.gson.JsonObject

/**
 * Asks for a login, and runs the callback once the user has logged in.
 */
object LoginFlow {

    @JvmStatic
    fun requestLogin(callback: () -> Unit) {
        DeferredAction.waitForLogin(callback)
        MfAppStateContext.getInstance().requestLogin()
    }

    /**
     * The login; the screen and its action, when given, are what the player went for.
     */
    @JvmStatic
    fun showLogin(screenName: String?, action: JsonObject?, fromLobby: Boolean) = MfAppStateContext.getInstance().requestLogin()

    /**
     * Runs at once when logged in, else once the user has logged in.
     */
    @JvmStatic
    fun runAfterLogin(block: () -> Unit) {
        if (MfRAMService.getInstance().isLoggedIn) block() else requestLogin(block)
    }
}
