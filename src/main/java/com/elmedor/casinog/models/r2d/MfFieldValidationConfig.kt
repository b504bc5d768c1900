package com.elmedor.casinog.models.r2d

/**
 * Rules of one text field of the registration forms: length, allowed charsets, forbidden and
 * replaced characters, the patterns the input and the final value must match, and trimming.
 */
class MfFieldValidationConfig(
    val min: Int,
    val max: Int,
    val charsets: List<*>,
    val forbidden: String,
    val replacementChars: Map<*, *>,
    val regex: Regex?,
    val finalFormatRegex: Regex?,
    val trim: Boolean
)
