package com.elmedor

import android.text.InputType
import android.widget.EditText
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

    class Binding {
        enum class Kind(override val inputType: Int) : InputKind {
            Password(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        }
    }

    override fun validate(showErrors: Boolean): Boolean =
        super.validate(showErrors).also { validator.data?.textfieldsValidationStatusMap?.put(validationType, it) }
}
