package com.elmedor

import com.elmedor.mpsrv.Authentication
import com.elmedor.mpsrv.Error
import com.elmedor.mpsrv.PYRWebTokenType

/**
 * The R2D flows' sign-in to the web services: the web token the cashier and bonus pages need.
 */
object AuthService {
    private var webToken: String? = null

    /**
     * Shows (true) or hides (false) the R2D bonus screen whatever the affiliate bonus flag says;
     * null leaves it to the flag.
     */
    @JvmStatic
    var bonusScreenOverride: Boolean? = null

    /**
     * Asks the server for the web-services token; the callback hears the token, or the error.
     */
    @JvmStatic
    fun authenticateAndFetchWelcomeBonus(callback: ResponseCallback) {
        var requestId = 0L
        object : Authentication.Listener() {
            override fun onWebTokenUpdated(id: Long, type: PYRWebTokenType, scope: String, token: String, webId: String) {
                if (id == requestId) {
                    webToken = token
                    delete()
                    callback.callback(id, token, null)
                }
            }

            override fun onWebTokenError(error: Error, type: PYRWebTokenType) {
                if (type == PYRWebTokenType.PYRT_RationalWebServices) {
                    webToken = null
                    delete()
                    callback.callback(requestId, null, error)
                }
            }
        }
        requestId = Authentication.requestWebToken(PYRWebTokenType.PYRT_RationalWebServices, false)
    }

    /**
     * The bonus whose summary the web services show once signed in: the bonus code the player
     * entered; null without one, or when the player keeps the welcome bonus (no server names one).
     */
    @JvmStatic
    fun getBonusSummary(bonusCode: String?, isWelcomeBonusSelected: Boolean?): String? =
        bonusCode?.takeIf { webToken != null && isWelcomeBonusSelected != true && it.isNotEmpty() }
}
