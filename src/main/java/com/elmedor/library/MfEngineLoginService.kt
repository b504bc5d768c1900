package com.elmedor.library

import com.elmedor.LoginContext
import com.elmedor.library.delegate.LoginDelegate

/**
 * Forwards to wrappedLoginDelegate when one is set. With none set, requests fail through the
 * callback rather than throwing.
 */
class MfEngineLoginService (var wrappedLoginDelegate: LoginDelegate? = null): LoginDelegate {

    companion object{
        private const val domain = "com.elmedor.psn.auth"
    }

    override fun loginDismissed() {}

    override fun requestPartnerCode(callback: LoginContext) {
        wrappedLoginDelegate?.let {
            it.requestPartnerCode(callback)
        } ?: callback(false, null, formatError(MfEngineAuthenticationError.LoginDelegateNotSet))
    }

    /**
     * Start sign in sequence
     * if user is not already logged in and allow login param is true - start login;
     * otherwise complete callback(true/*loggedIn*/)
     * @param allowLogin - indicates whether the sign in sequence should start
     * @param extra - an optional parameter to provide extra data related to this operation
     * @param callback  - callback to invoke after sequence complete
     */
    override fun startLoginSequence(allowLogin: Boolean, extra: Any?, callback: LoginContext) {
        // An existing session and allowLogin=false both skip the delegate and report true.
        if (!MfEngine.isLoggedIn() && allowLogin) {
            wrappedLoginDelegate?.let {
                it.startLoginSequence(allowLogin, extra, callback)
            } ?: callback(false, null, formatError(MfEngineAuthenticationError.LoginDelegateNotSet))
        } else {
            callback(true, null, null)
        }
    }

    /**
     * Format an error with domain and code
     */
    private fun formatError(error: MfEngineAuthenticationError): Throwable{
        // Example: "com.elmedor.psn.auth - <message> - error code: <code>", so callers can read
        // the domain and code from the text.
        return Exception("$domain - ${error.message} - error code: ${error.code}")
    }
}
