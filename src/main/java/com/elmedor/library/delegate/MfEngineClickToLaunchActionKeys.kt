/*
 * String keys for click-to-launch actions, kept as compile-time constants in a companion object so
 * callers use them without an instance.
 */
package com.elmedor.library.delegate

@Suppress("MemberVisibilityCanBePrivate", "unused")
interface MfEngineClickToLaunchActionKeys {
    companion object {
        /**
         * Each value equals its constant's name, so the identifier and the key string always
         * match.
         */
        const val balances = "balances"
        const val cashier = "cashier"
        const val deposit = "deposit"
        const val eula = "eula"
        const val helpCenter = "helpCenter"
        const val responsibleGaming = "responsibleGaming"
        const val terms = "terms"
        const val withdraw = "withdraw"
    }
}
