package com.elmedor

/**
 * The licence code of the USNJ casino, which the brand's one-links use with the casino fix on.
 */
object UsnjCasinoConfig {
    val code: String = "usnj_casino"
}
