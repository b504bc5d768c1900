package com.elmedor

/**
 * The licence code of the brand whose one-link entries the "SC" region shares with "PS".
 */
object BrandCode {
    val code: String = "usnj"
}
