package com.elmedor

import com.elmedor.mf.LogModule
import com.elmedor.mf.MfLogger
import com.elmedor.mf.MfRAMService
import com.elmedor.mpsrv.Authentication

/**
 * Answers the server library's requests for an IDP token: the partner code the host hands over
 * is the access token the session logs in with. A failure to get one ends the login flow.
 */
object ConnectionManager {

    fun requestToken(code: String, requestId: Long) {
        MfRAMService.getInstance().requestPartnerAccessTokenLogin(code)
    }

    fun requestTokenWithParams(token: String, authCode: String, requestId: Long) {
        MfRAMService.getInstance().requestLogin(token, authCode)
    }

    fun requestDefaultToken(requestId: Long) {
        Authentication.relogin()
    }

    fun reportTokenFailure(message: String, requestId: Long) {
        MfLogger.fail(this, LogModule.MPSR) { "MPSR - IDP token failed: $message" }
        MfRAMService.getInstance().notifyLoginFlowCancelled()
    }
}
