package com.elmedor

import com.elmedor.casinog.models.r2d.DepositLimitInfo

/**
 * A deposit limit field: an amount typed after the currency prefix, within the period's bounds.
 */
class LimitValueSource(private val info: DepositLimitInfo?, private val prefix: () -> String) : Validator {

    /** The amount the text holds, without the prefix. */
    fun valueOf(text: String?): String = text.orEmpty().removePrefix(prefix()).trim()

    override fun validate(text: String?): ValidationResult {
        val value = valueOf(text)
        if (value.isEmpty()) return ValidationResult.Empty
        val amount = value.toBigDecimalOrNull()?.let { LimitsLoader.toMinorUnits(it) } ?: return ValidationResult.Invalid
        return if (info == null || amount in info.minLimit..info.maxLimit) ValidationResult.Valid else ValidationResult.Invalid
    }
}

/**
 * Keeps a prefix (the currency symbol) in front of an amount field's text and hands on the amount.
 */
abstract class TextChangeWatcher(private val view: android.widget.TextView, private val prefix: () -> String) : TextChangeListener() {
    abstract fun onValueChanged(value: String)

    override fun onTextChange(text: String) {
        val prefix = prefix()
        val value = text.removePrefix(prefix)
        val shown = if (value.isEmpty()) "" else prefix + value
        if (shown != text) {
            (view as? android.widget.EditText)?.text?.replace(0, text.length, shown) ?: view.setText(shown)
            return
        }
        onValueChanged(value)
    }
}
