package com.elmedor.mf

import java.util.Currency

/**
 * The currency of an amount: play money, FPP points or a real currency by its ISO 4217 code.
 * Two instances with the same code are equal.
 */
class MfCurrency private constructor(val code: String, val symbol: String) {

    override fun equals(other: Any?): Boolean = other is MfCurrency && other.code == code

    override fun hashCode(): Int = code.hashCode()

    override fun toString(): String = code

    companion object {
        @JvmField
        val PLAY = MfCurrency("PLAY", "")

        @JvmField
        val FPP = MfCurrency("FPP", "FPP")

        /**
         * The code is matched as given, case included; a code that names no real currency
         * (empty, null, lower case) gives PLAY.
         */
        @JvmStatic
        fun fromCode(code: String?): MfCurrency {
            val currency = Currency.getAvailableCurrencies().firstOrNull { it.currencyCode == code }
            return if (currency == null) PLAY else MfCurrency(currency.currencyCode, currency.symbol)
        }
    }
}
