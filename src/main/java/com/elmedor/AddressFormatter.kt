package com.elmedor

import java.util.Locale

/**
 * A country as the sign-up shows it: its flag and its name.
 */
object AddressFormatter {
    fun format(isoCode: String): String {
        val code = isoCode.uppercase(Locale.ROOT)
        val flag = if (code.length == 2 && code.all { it in 'A'..'Z' }) {
            code.map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
        } else ""
        return "$flag ${Locale("", code).displayCountry}".trim()
    }
}
