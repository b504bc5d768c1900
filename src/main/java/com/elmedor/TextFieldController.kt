package com.elmedor

import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText
import com.elmedor.casinog.models.R2DData
import com.google.android.material.textfield.TextInputLayout

/**
 * A field controller whose validation state the flow keeps in R2DData under its ValidationType.
 * The label is the layout's hint (cut short on one line with truncateHint); a formatter rewrites
 * what is typed before the widget hears it. A field whose validation is switched off passes.
 */
class TextFieldController @JvmOverloads constructor(
    type: ValidationType,
    input: EditText?,
    layout: TextInputLayout?,
    label: String,
    validator: FieldConfig,
    private val formatter: TextFormatter? = null,
    truncateHint: Boolean = false
) : FieldController(validator.type, input, layout, label, validator) {

    private val validationType = type

    init {
        layout?.hint = label
        if (truncateHint) input?.apply {
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    /** A field whose typed text the formatter rewrites (e.g. into capitals). */
    constructor(validationType: ValidationType, text: EditText?, textLayout: TextInputLayout?, label: String, config: FieldConfig, formatter: InputFilter) :
        this(validationType, text, textLayout, label, config) {
        text?.let { it.filters += formatter }
    }

    class Binding {
        enum class Kind(override val inputType: Int) : InputKind {
            Password(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        }

        /** Fields whose text is kept in the flow's data under their key as it is typed. */
        enum class Target(override val inputType: Int) : InputKind {
            Address(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS),
            Postcode(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS),
            NumericPostcode(InputType.TYPE_CLASS_NUMBER);

            fun store(data: R2DData, key: String, text: String) {
                when (key) {
                    "addressLine1" -> data.addressLine1 = text
                    "streetName" -> data.streetName = text
                    "houseNumber" -> data.houseNumber = text
                    "townCity" -> data.town = text
                    "region" -> data.region = text
                    "postCode" -> data.postcode = text
                }
            }
        }
    }

    fun editText(): EditText? = getEditText()

    /** Binds the field's keyboard and keeps its text in the data under the key as it is typed. */
    fun attach(target: Binding.Target, key: String, data: R2DData?, onTextChanged: (String) -> Unit = {}) =
        bind(target, key, data, { text -> data?.let { target.store(it, key, text) }; onTextChanged(text) }, {})

    class Input {
        enum class Type(override val inputType: Int) : InputKind {
            Name(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME),
            Address(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS),
            DocumentNumber(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS)
        }
    }

    fun setValidationEnabled(enabled: Boolean) {
        validator.enabled = enabled
    }

    fun isValidationEnabled(): Boolean = validator.enabled

    /** The field's keyboard and its data key; each edit reaches onTextChanged as the formatter rewrites it. */
    fun configure(type: InputKind, jsonKey: String, onTextChanged: (String) -> Unit = {}, onFocusChangeListener: (Boolean) -> Unit = {}) =
        bind(type, jsonKey, validator.data, { onTextChanged(formatter?.format(it) ?: it) }, onFocusChangeListener)

    override fun validate(showErrors: Boolean): Boolean =
        (!validator.enabled || super.validate(showErrors)).also { validator.data?.textfieldsValidationStatusMap?.put(validationType, it) }
}

/**
 * Rewrites a field's text as it is typed.
 */
fun interface TextFormatter {
    fun format(text: String): String
}
