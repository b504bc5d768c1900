package com.elmedor

import android.text.InputType
import android.widget.EditText
import com.elmedor.casinog.models.R2DData
import com.google.android.material.textfield.TextInputLayout

/**
 * One text field of an R2D widget: its input, its layout (where its label or error shows) and the
 * check its FieldValidator runs. A parser marks a field whose text the widget reformats as it is
 * typed; an optional field may stay empty.
 */
open class FieldController @JvmOverloads constructor(
    val type: FieldType,
    private val text: EditText?,
    val textLayout: TextInputLayout?,
    val label: String,
    val config: Validator,
    val parser: DateParser? = null,
    private val optional: Boolean = false
) {
    /** The keyboards a field asks for. */
    interface InputKind {
        val inputType: Int
    }

    class Rules {
        enum class Kind(override val inputType: Int) : InputKind {
            Email(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        }
    }

    class Config {
        enum class InputType(override val inputType: Int) : InputKind {
            NumberSigned(android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_SIGNED)
        }
    }

    class ValueFormat {
        enum class Kind(override val inputType: Int) : InputKind {
            Number(InputType.TYPE_CLASS_PHONE)
        }
    }

    class Input {
        enum class Type(override val inputType: Int) : InputKind {
            NumberSigned(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED)
        }
    }

    val validator = FieldValidator(type, text, config)
    private var touched = false
    private var formatting = false

    fun getEditText(): EditText? = text

    fun isTouched(): Boolean = touched

    fun isFormattingEnabled(): Boolean = parser != null && !formatting

    /**
     * Puts the reformatted text in the field's own text (so the field's other watchers read it) without
     * reformatting it again.
     */
    fun applyFormattedInput(input: FormattedText) {
        val editable = text?.text ?: return
        formatting = true
        if (editable.toString() != input.text) editable.replace(0, editable.length, input.text)
        text.setSelection(input.cursor.coerceIn(0, editable.length))
        formatting = false
    }

    fun setEditable(editable: Boolean) {
        text?.isEnabled = editable
    }

    /**
     * Gives the field its keyboard (without filtering what a formatter puts in) and hands each edit (text, stored under the key's R2DData) and
     * each focus change to the widget; leaving a touched field shows its state.
     */
    open fun bind(kind: InputKind, key: String, data: R2DData?, onTextChanged: (String) -> Unit, onFocusChanged: (Boolean) -> Unit) {
        validator.data = data
        text?.setRawInputType(kind.inputType)
        text?.addTextChangedListener(object : TextChangeListener() {
            override fun onTextChange(text: String) {
                touched = true
                onTextChanged(text)
            }
        })
        text?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && touched) validate(true)
            onFocusChanged(hasFocus)
        }
    }

    /** A field the widget formats itself: only its keyboard and its data. */
    fun initFieldAdapter(kind: InputKind, key: String, data: R2DData?) = bind(kind, key, data, {}, {})

    fun setup(kind: InputKind, key: String, data: R2DData?, onTextChanged: (String) -> Unit, onFocusChanged: (Boolean) -> Unit) =
        bind(kind, key, data, onTextChanged, onFocusChanged)

    /**
     * A field with a clear button: it shows while the field has focus and text, and the widget
     * hears each time it appears or goes.
     */
    fun configure(kind: InputKind, key: String, onClearButtonVisibilityChanged: (Boolean) -> Unit) {
        textLayout?.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
        var shown = false
        fun update() {
            val show = text?.hasFocus() == true && !text.text.isNullOrEmpty()
            if (show != shown) {
                shown = show
                onClearButtonVisibilityChanged(show)
            }
        }
        bind(kind, key, validator.data, { update() }, { update() })
    }

    /** The typed value, without the prefix a watcher keeps in front of it. */
    fun getInputValue(): String = (config as? LimitValueSource)?.valueOf(text?.text?.toString()) ?: text?.text?.toString().orEmpty().trim()

    fun isValid(): Boolean = validate(false)

    /** Runs the check; with showErrors, an empty or invalid field shows why under it. */
    open fun validate(showErrors: Boolean): Boolean {
        val result = validator.validate()
        val valid = result == ValidationResult.Valid || (optional && result == ValidationResult.Empty)
        if (showErrors) {
            textLayout?.error = when {
                valid -> null
                result == ValidationResult.Empty -> LocalizedStrings.get("TXTMOB_Field_cannot_be_empty")
                else -> LocalizedStrings.get("TXTCLI_Invalid_value")
            }
        }
        return valid
    }
}

/**
 * A field's text as a formatter rewrote it, and where the cursor goes.
 */
class FormattedText(val text: String, val cursor: Int)
