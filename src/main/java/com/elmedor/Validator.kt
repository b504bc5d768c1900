package com.elmedor

/**
 * Checks the text of a form field.
 */
interface Validator {
    fun validate(text: String?): ValidationResult
}

/**
 * What a field's check found: a usable value, no value, or a value that breaks the field's rules.
 */
enum class ValidationResult {
    Valid,
    Empty,
    Invalid;

    val isValid: Boolean
        get() = this == Valid
}
