package com.elmedor

/**
 * A required field under its "fields-rules" entry: not empty, within the rule's length, without its forbidden characters, and matching its regex.
 */
class RequiredValidator(val type: FieldRuleType) : Validator {
    override fun validate(text: String?): ValidationResult {
        if (text.isNullOrBlank()) return ValidationResult.Empty
        val rules = AppConfig.instance.getFieldValidationConfig(type)
        val value = if (rules.trim) text.trim() else text
        return when {
            value.length < rules.min || value.length > rules.max -> ValidationResult.Invalid
            value.any { rules.forbidden.indexOf(it) >= 0 } -> ValidationResult.Invalid
            rules.regex?.matches(value) == false || rules.finalFormatRegex?.matches(value) == false -> ValidationResult.Invalid
            else -> ValidationResult.Valid
        }
    }
}

/**
 * A field that only has to be filled in.
 */
open class FieldConfig(val type: FieldType) : Validator {
    override fun validate(text: String?): ValidationResult =
        if (text.isNullOrBlank()) ValidationResult.Empty else ValidationResult.Valid
}

/**
 * The address's region: required where the form asks for one (see AppConfig.isRegionEnabled).
 */
class RegionFieldConfig(private val required: Boolean) : FieldConfig(FieldType.AddressRegion) {
    override fun validate(text: String?): ValidationResult = if (required) super.validate(text) else ValidationResult.Valid
}
