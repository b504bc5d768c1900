/*
 * Names the callback type reporting login state, partner code and any error.
 */
package com.elmedor.library

typealias MfEngineLoginCallbackFn = (is_loggedIn: Boolean, partnerCode: String?, engineAuthenticationError: Throwable?) -> Unit
