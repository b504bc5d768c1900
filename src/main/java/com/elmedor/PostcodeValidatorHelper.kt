package com.elmedor

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import com.elmedor.casinog.models.r2d.MfPostcodeValidationConfig
import com.elmedor.casinog.utils.StringUtils

/**
 * The postcode's check under the configuration's "postcode_limits": its length (without the
 * separators it allows), its characters, its prefix and its patterns.
 */
class PostcodeValidatorHelper : FieldConfig(FieldType.AddressPostcode) {
    val config: MfPostcodeValidationConfig = AppConfig.instance.postcodeValidationConfig

    private val numeric get() = config.allowedCharacters == "numeric"

    override fun validate(text: String?): ValidationResult {
        val value = (if (config.trimWhitespace) text?.trim() else text).orEmpty()
        if (value.isEmpty() || value == config.prefix) return ValidationResult.Empty
        val bare = value.filterNot { it == ' ' && config.whitespaceSeparatorAllowed || it == '-' && config.hyphenSeparatorAllowed }
        return when {
            bare.length < config.min || bare.length > config.max -> ValidationResult.Invalid
            !bare.all { if (numeric) it.isDigit() else it.isLetterOrDigit() } -> ValidationResult.Invalid
            config.prefix?.let { !value.startsWith(it, ignoreCase = true) } == true -> ValidationResult.Invalid
            config.pattern?.let { !Regex(it).matches(value) } == true -> ValidationResult.Invalid
            config.finalFormatRegex?.let { !Regex(it).matches(StringUtils.formatPostcode(value)) } == true -> ValidationResult.Invalid
            else -> ValidationResult.Valid
        }
    }

    /** The keyboard the postcode is typed on: digits only where the postcode is numeric. */
    fun bindingTarget(): TextFieldController.Binding.Target =
        if (numeric) TextFieldController.Binding.Target.NumericPostcode else TextFieldController.Binding.Target.Postcode
}

/** The postcode is typed in capitals. */
typealias PostcodeFormatter = InputFilter.AllCaps

/**
 * Keeps the configured prefix in front of the typed postcode and tells each change, with the
 * cursor's place.
 */
abstract class PostcodeTextWatcher(
    private val field: EditText?,
    private val config: MfPostcodeValidationConfig,
    private val prefix: () -> String?
) : TextWatcher {
    private var editing = false

    /** What the field holds before anything is typed: the prefix, if any. */
    fun initialText(config: MfPostcodeValidationConfig): String = config.prefix.orEmpty()

    abstract fun onPostcodeChanged(our: String, i: Int)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        if (editing) return
        val prefix = prefix()
        if (!prefix.isNullOrEmpty() && !s.startsWith(prefix)) {
            editing = true
            s.replace(0, s.length, prefix + s.drop(s.commonPrefixWith(prefix).length))
            editing = false
        }
        onPostcodeChanged(s.toString(), field?.selectionEnd?.takeIf { it >= 0 } ?: s.length)
    }
}
