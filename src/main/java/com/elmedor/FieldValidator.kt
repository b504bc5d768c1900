/*
 * Wraps an optional EditText with a Validator so a form can check one field, ask whether it is
 * focused or empty, and move focus to it. The secondary constructors build the Validator from a
 * condition or from one that always passes. validate reads the trimmed text, hands it to the
 * Validator and marks the field as validated.
 */
package com.elmedor

import android.widget.EditText
import com.elmedor.casinog.models.R2DData

open class FieldValidator constructor(
    owner: FieldType,
    editText: EditText?,
    validator: Validator,
    data: R2DData? = null
) {
    val owner: FieldType
    val editText: EditText?
    private val validator: Validator
    open var data: R2DData? = null
    var validated = false
    var showErrors = false
    var enabled: Boolean

    /**
     * The text given to validate is ignored, so the result depends only on condition: Valid or
     * Empty. data stays null.
     */
    constructor(owner: FieldType, editText: EditText?, condition: () -> Boolean) : this(
        owner,
        editText,
        object : Validator {
            override fun validate(text: String?): ValidationResult {
                return if (condition()) ValidationResult.Valid else ValidationResult.Empty
            }
        }, null)

    /**
     * Every check passes, so validate returns Valid for fields built this way.
     */
    constructor(owner: FieldType, editText: EditText?) : this(
        owner,
        editText,
        condition = { true }
    )

    init {
        this.owner = owner
        this.editText = editText
        this.validator = validator
        this.data = data
        enabled = true
    }

    val isFocused: Boolean
        get() = editText?.hasFocus() ?: false

    open val isEmpty: Boolean
        get() {
            val field = editText
            // A missing EditText counts as empty, as does zero-length text.
            return if (field == null || field.text == null || field.text.length == 0) true else false
        }

    fun focusAndHideKeyboard(): Boolean {
        val view = editText
        // A field that cannot take focus returns false without touching focus or the keyboard.
        if (view != null && !view.isFocusable) {
            return false
        }
        val field = editText ?: return false
        FocusHelper.requestFocus(field)
        ViewHelper.hideKeyboard(field)
        return true
    }

    open fun validate(): ValidationResult {
        // Whitespace is trimmed, so "  " reaches the validator as "", and a null EditText also
        // gives "".
        val s: String = (editText?.text?.toString() ?: "").trim()
        val r: ValidationResult = validator.validate(s)
        validated = true
        return r
    }
}
