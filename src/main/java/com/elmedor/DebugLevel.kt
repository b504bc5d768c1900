package com.elmedor

/**
 * Level names MfLogger writes in front of a console entry.
 */
enum class DebugLevel {
    DEBUG,
    INFO,
    WARN,
    FAIL
}
