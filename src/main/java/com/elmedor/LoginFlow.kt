package com.elmedor

import com.elmedor.mf.MfRAMService
import com.google.gson.JsonObject

/**
 * The way into the account from the lobby: the host's login, and work that waits for it.
 */
object LoginFlow {

    private var pending: EndpointListener? = null

    /**
     * The login; the screen and its action, when given, are what the player went for.
     */
    @JvmStatic
    fun showLogin(screenName: String?, action: JsonObject?, fromLobby: Boolean) = HomeFlowNavigator.showLogin()

    /**
     * Runs at once when logged in; else after the next login (a later request replaces it), and
     * asks for the login.
     */
    @JvmStatic
    fun runAfterLogin(block: () -> Unit) {
        if (MfRAMService.getInstance().isLoggedIn) {
            block()
            return
        }
        pending?.destroy()
        pending = object : EndpointListener() {
            override fun onEventLogin(loginMode: String?) {
                destroy()
                pending = null
                block()
            }
        }
        HomeFlowNavigator.showLogin()
    }
}
