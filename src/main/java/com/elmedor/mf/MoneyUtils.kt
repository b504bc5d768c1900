package com.elmedor.mf

import java.math.BigDecimal

/**
 * Amounts between currencies. The engine has no exchange rates, so only an amount already in the
 * target currency converts; any other conversion fails (null).
 */
object MoneyUtils {
    @JvmStatic
    fun convert(amount: Long, from: MfCurrency, to: MfCurrency): BigDecimal? = if (from == to) BigDecimal.valueOf(amount) else null
}
