package com.elmedor

/**
 * Codes of the errors AppLogger reports.
 */
enum class ErrorCode {
    ERR_00000009,
    ERR_0000000A,
    ERR_0000000B,
    ERR_0000000C,
    ERR_00000061,
    ERR_00000062
}
