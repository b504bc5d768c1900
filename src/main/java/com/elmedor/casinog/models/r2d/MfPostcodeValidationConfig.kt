package com.elmedor.casinog.models.r2d

/**
 * Rules of the postcode field: length, prefix, the separators and characters allowed, trimming,
 * and the patterns the input and the final value must match.
 */
class MfPostcodeValidationConfig(
    val min: Int,
    val max: Int,
    val prefix: String?,
    val whitespaceSeparatorAllowed: Boolean,
    val hyphenSeparatorAllowed: Boolean,
    val allowedCharacters: String,
    val trimWhitespace: Boolean,
    val pattern: String?,
    val finalFormatRegex: String?
)
