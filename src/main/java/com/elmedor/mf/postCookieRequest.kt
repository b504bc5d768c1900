package com.elmedor.mf

import android.content.Context

/**
 * The web-cookie request the session has sent to the server and not yet had answered; a silent
 * login waits until it is.
 */
object postCookieRequest {

    @JvmStatic
    fun isPending(context: Context): Boolean = MfRAMService.getInstance().hasPendingCookieRequest()
}
