package com.elmedor.mf.casinoraces.models

/**
 * What a race place wins: a tournament ticket (instant bonus, IB), free spins (FSB), cash, or
 * nothing (NONE).
 */
enum class PrizeType {
    IB,
    FSB,
    CASH,
    NONE
}
