package com.elmedor.mf

import java.util.Currency

/**
 * A currency as amounts are shown in it: its code, its symbol, and pow, the power of ten of its
 * smallest unit (2 for cents). Play money (an empty code) has chips, with no decimals.
 */
class CurrencyInfo(val code: String) {

    val pow: Int = if (code.isEmpty()) 0 else Currency.getInstance(code).defaultFractionDigits

    val symbol: String = if (code.isEmpty()) "" else Currency.getInstance(code).symbol
}
