package com.elmedor.mf

import android.text.TextUtils
import com.elmedor.casinog.utils.StringUtils
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Amounts of the account's money as the screens show them.
 */
object UserInfo {

    /**
     * The amount (in the currency's smallest unit) with the currency's symbol, its integer part
     * grouped and styled with integerSpans, and between minDecimals and maxDecimals decimals
     * styled with decimalSpans: 12550 in GBP with 2 and 1 gives "£125.5".
     */
    @JvmStatic
    fun formatAmount(amount: Long, currency: CurrencyInfo, maxDecimals: Int, minDecimals: Int,
                     integerSpans: List<Any>, decimalSpans: List<Any>): CharSequence {
        val value = BigDecimal.valueOf(amount, currency.pow)
        val format = DecimalFormat("#,##0").apply {
            maximumFractionDigits = minOf(maxDecimals, currency.pow)
            minimumFractionDigits = minOf(minDecimals, currency.pow)
        }
        val text = format.format(value)
        val point = text.indexOf(format.decimalFormatSymbols.decimalSeparator)
        val integers = if (point < 0) text else text.substring(0, point)
        val decimals = if (point < 0) "" else text.substring(point)
        return TextUtils.concat(StringUtils.withSpans(currency.symbol + integers, integerSpans),
            if (decimals.isEmpty()) "" else StringUtils.withSpans(decimals, decimalSpans))
    }
}
