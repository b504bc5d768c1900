package com.elmedor.mf

/**
 * The currency a poker list's buy-ins are in when the list names none.
 */
enum class CurrencyCodes {
    USD
}
