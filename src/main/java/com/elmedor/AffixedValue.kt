package com.elmedor

/**
 * A configured value with the text shown before and after it, such as a limit and its unit.
 */
class AffixedValue(val value: String, val prefix: String?, val suffix: String?)
