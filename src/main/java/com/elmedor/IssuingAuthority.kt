package com.elmedor

/**
 * Who issued the player's identity document (proof-of-ID step).
 */
enum class IssuingAuthority {
    POLICE,
    CIVIL_REGISTRY,
    OTHER
}
