package com.elmedor

import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import com.elmedor.casinog.models.R2DData
import com.google.android.material.textfield.TextInputLayout

/**
 * A field controller whose validation state the flow keeps in R2DData under its ValidationType.
 */
class TextFieldController(
    private val validationType: ValidationType,
    text: EditText?,
    textLayout: TextInputLayout?,
    label: String,
    config: FieldConfig
) : FieldController(config.type, text, textLayout, label, config) {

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

    override fun validate(showErrors: Boolean): Boolean =
        super.validate(showErrors).also { validator.data?.textfieldsValidationStatusMap?.put(validationType, it) }
}
