package com.elmedor.mf

import com.elmedor.mpsrv.BalanceInfo
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat

/**
 * Display texts of amounts: the number in the device's locale, after the currency's symbol, or
 * followed by "FPP" for points; play money has no sign.
 */
object MfFormatter {

    /**
     * With minorUnits 1 the amount counts hundredths (cents), with 0 whole units. At most
     * fractionDigits digits follow the point, cut, not rounded; whole units show none.
     */
    @JvmStatic
    fun formatAmount(amount: Number, currency: MfCurrency, minorUnits: Int, fractionDigits: Int): String {
        val scale = 2 * minorUnits
        val digits = minOf(fractionDigits, scale)
        val value = BigDecimal.valueOf(amount.toLong(), scale).setScale(digits, RoundingMode.DOWN)
        val format = NumberFormat.getNumberInstance()
        format.minimumFractionDigits = digits
        format.maximumFractionDigits = digits
        val number = format.format(value)
        return if (currency == MfCurrency.FPP) "$number ${currency.symbol}" else currency.symbol + number
    }

    /** The real money balance in the account's currency, or the play money balance. */
    @JvmStatic
    fun formatBalance(balanceInfo: BalanceInfo, realMoney: Boolean): String {
        return if (realMoney) {
            formatAmount(balanceInfo.realMoneyBalance, MfCurrency.fromCode(balanceInfo.defaultCurrency), 1, 2)
        } else {
            formatAmount(balanceInfo.playMoneyBalance, MfCurrency.PLAY, 0, 0)
        }
    }
}
