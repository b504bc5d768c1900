package com.elmedor

/**
 * A rule a form field must meet, by its label, and whether the field meets it.
 */
data class ValidationRule(val label: String, val valid: Boolean)
