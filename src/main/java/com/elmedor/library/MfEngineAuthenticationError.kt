/*
 * Engine authentication errors, each pairing a readable message with a numeric code.
 */
package com.elmedor.library

enum class MfEngineAuthenticationError(val message: String, val code: Int) {
    LoginDelegateNotSet("The host has not set a login delegate", 1)
}
