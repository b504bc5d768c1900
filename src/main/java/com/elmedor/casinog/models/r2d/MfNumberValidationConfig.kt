package com.elmedor.casinog.models.r2d

import java.math.BigDecimal

/**
 * Rules of one number field of the registration forms: its length, prefix and value bounds.
 */
class MfNumberValidationConfig(val min: Int, val max: Int, val prefix: String?, val minValue: BigDecimal?, val maxValue: BigDecimal?)
