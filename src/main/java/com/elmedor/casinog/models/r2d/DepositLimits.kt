package com.elmedor.casinog.models.r2d

/**
 * The deposit limits a form asks for: one entry per period, which periods must be set
 * ("daily|weekly", "all", "none") and whether "no limits" is offered.
 */
class DepositLimits(
    val dailyLimitInfo: DepositLimitInfo,
    val weeklyLimitInfo: DepositLimitInfo,
    val monthlyLimitInfo: DepositLimitInfo,
    val requiredWhat: String?,
    val requiredNoLimit: Boolean
)

/**
 * One period's limit: whether the form shows it, its bounds (minor units), and the limit the player
 * already has (isSet, amount, currency).
 */
class DepositLimitInfo(
    val isVisible: Boolean,
    val minLimit: Long,
    val maxLimit: Long,
    val isSet: Boolean,
    val amount: Long,
    val currency: String?
)
