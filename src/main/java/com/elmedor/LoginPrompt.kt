package com.elmedor

import com.elmedor.mf.MfScreenNames

/** The login screen, and what runs once the player has logged in. */
object LoginPrompt {
    private var listener: EndpointListener? = null

    fun show(onLoggedIn: () -> Unit) {
        listener?.destroy()
        listener = object : EndpointListener() {
            override fun onEventLogin(loginMode: String?) {
                destroy()
                listener = null
                onLoggedIn()
            }
        }
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenActionWithMode("sn.login", MfScreenNames.MfPresentationMode.DIALOG))
    }
}
