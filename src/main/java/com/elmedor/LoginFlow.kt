package com.elmedor

import com.elmedor.mf.appstate.MfAppStateContext

/**
 * Asks for a login, and runs the callback once the user has logged in.
 */
object LoginFlow {

    @JvmStatic
    fun requestLogin(callback: () -> Unit) {
        DeferredAction.waitForLogin(callback)
        MfAppStateContext.getInstance().requestLogin()
    }
}
