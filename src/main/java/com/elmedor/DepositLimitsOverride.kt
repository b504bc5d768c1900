package com.elmedor

/**
 * Turns deposit limits on in the registration flows when the licence doesn't ask for them.
 */
object DepositLimitsOverride {
    @JvmField
    var enabled = false
}
