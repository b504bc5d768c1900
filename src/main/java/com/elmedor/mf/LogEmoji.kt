/*
 * Log status levels, each holding a Unicode emoji string for use in log output.
 */
package com.elmedor.mf

enum class LogEmoji(val emojiValue: String) {

    SUCCESS("\u2705"),
    ERROR("\u26d4"),
    WARNING("\u26A0\uFE0F"),

}
