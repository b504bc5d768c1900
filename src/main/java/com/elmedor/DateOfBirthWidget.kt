/*
 * A date-of-birth form field. FieldController reformats typed text through DateValidator. A text
 * watcher parses each change with the configured date format into getR2dData().dateOfBirth, or
 * null when the text does not parse, and validation checks that parsed value. bindData must run to
 * attach these handlers. onVisibilityChanged seeds the date from stored user info, may lock the
 * field and writes the formatted date back into the input. The layout, edit text and date config
 * are read once at construction and shared by every handler.
 */
package com.elmedor

import android.graphics.Typeface
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.elmedor.casinog.models.r2d.MfDateConfig
import com.elmedor.casinog.utils.StringUtils
import com.elmedor.mf.MfRAMService
import com.elmedor.mpsrv.PYRUserDataUpdateType
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateOfBirthWidget(
    view: View,
    fieldKey: String,
    fragment: Fragment?
) : BaseFormField(view, fieldKey, fragment) {
    
    /**
     * Ignores the text it is passed and reformats from the edit text's current contents instead.
     */
    class DateChangeHandler(private val widget: DateOfBirthWidget) : (String?) -> Unit {
        override fun invoke(p1: String?) {
            DateOfBirthWidget.refreshField(widget, widget.fieldController)
        }
    }

    class HintVisibilityHandler(private val widget: DateOfBirthWidget) : (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {
            // Shows the configured hint only while the flag is true; otherwise the hint is
            // cleared.
            widget.inputEditText?.hint = if (p1) widget.dateConfig.hint else ""
        }
    }

    internal class DateTextWatcher(
        private val widget: DateOfBirthWidget,
        editText: TextInputEditText,
        datePattern: String,
        hint: String
    ) : TextChangeListener() {
        override fun onTextChange(
            newText: String
        ) {
            // Text that does not parse, such as a half-typed date, clears the stored date, so
            // validate sees no date until the text is complete.
            try {
                widget.getR2dData()?.dateOfBirth =
                    widget.dateConfig.format.parse(newText)
            } catch (parseException: ParseException) {
                widget.getR2dData()?.dateOfBirth = null
            }
        }
    }
    
    companion object {
        private fun refreshField(widget: DateOfBirthWidget, field: FieldController) {
            widget.formatFieldText(field)
        }
    }
    
    private fun formatFieldText(field: FieldController) {
        if (field.isFormattingEnabled()) {
            val inputText = field.getEditText()?.text.toString().trim()
            // Without an edit text there is no cursor, so formatting is skipped; the cursor
            // position lets DateValidator.format place the caret in the reformatted text.
            val cursorPosition = field.getEditText()?.selectionEnd ?: return
            field.applyFormattedInput(dateValidator.format(inputText, cursorPosition))
        }
    }
    
    override fun validate(): Boolean {
        // Empty text is cleared and the field error is shown, but checking continues below.
        if (!StringUtils.isNotNullOrEmpty(inputEditText?.text?.toString())) {
            inputEditText?.setText("")
            inputLayout?.let { showFieldError(it, labelKey, true, false) }
        }
        // With no parsed date, focus and the keyboard go to the field, whose check shows why the
        // step is held.
        if (!StringUtils.isNotNullOrEmpty(getR2dData()?.dateOfBirth)) {
            inputLayout?.requestFocus()
            ViewUtils.showKeyboard(inputEditText)
            // Here the result comes from the field's own check instead of the parent's validate.
            return isInputValid()
        }
        return super.validate()
    }
    
    private val inputLayout: TextInputLayout? = view.findViewById(ViewIds.dateOfBirthLayout)
    
    private val inputEditText: TextInputEditText? = view.findViewById(ViewIds.dateOfBirthInput)
    
    private val dateConfig: MfDateConfig = AppConfig.instance.dateConfig
    private val dateValidator = DateValidator(dateConfig)
    private val dateParser = DateParser()
    
    private val labelKey = LocalizedStrings.getString("TXTCLI_Date_of_Birth")
    
    private val fieldController: FieldController = FieldController(
        FieldType.DATE_OF_BIRTH,
        inputEditText,
        inputLayout,
        labelKey,
        dateValidator,
        dateParser
    )
    
    override fun getRelatedFields(): List<FieldController> {
        return listOf<FieldController>(fieldController)
    }
    
    /**
     * One date field stands for three update types: day, month and year.
     */
    override fun getUpdateTypes(): List<PYRUserDataUpdateType> = listOf(
        PYRUserDataUpdateType.PYRUPD_DateOfBirthDay,
        PYRUserDataUpdateType.PYRUPD_DateOfBirthMonth,
        PYRUserDataUpdateType.PYRUPD_DateOfBirthYear,
    )
    
    override fun getFieldKey(): String {
        return "sn.r2d.dateofbirth"
    }
    
    /**
     * Non-blank text other than the hint is reported first; the result is the field's validity,
     * taken before the hint is restored.
     */
    override fun resetIfEmpty(): Boolean {
        if (inputEditText != null && !inputEditText.text.isNullOrBlank()) {
            if (inputEditText.text?.toString() != dateConfig.hint) {
                EditTextSupport.reportInput(inputEditText)
            }
        }
        val wasReset = isFieldValid()
        inputEditText?.hint = dateConfig.hint
        return wasReset
    }
    
    override fun bindData(data: JsonObject, args: Int) {
        super.runOnView {
            inputLayout?.isEndIconVisible = false
            
            fieldController.bind(
                FieldController.Input.Type.NumberSigned,
                "dateOfBirth",
                getR2dData(),
                DateChangeHandler(this),
                HintVisibilityHandler(this)
            )
            
            inputEditText?.apply {
                typeface = Typeface.MONOSPACE
                addTextChangedListener(
                    DateTextWatcher( this@DateOfBirthWidget, this, dateConfig.pattern, dateConfig.hint )
                )
            }
            
            if (DeviceScreenInfo.isTablet()) {
                // The "next" IME action moves focus to the following widget; every action is consumed.
                inputEditText?.setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        getWidgetListener()?.nextWidgetFocus()
                    }
                    return@setOnEditorActionListener true
                }
            }
        }
    }
    
    
    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        if (isVisible) {
            Analytics.logEvent(getFieldKey())
            AnalyticsTracker.trackEvent(getFieldKey())
            
            inputEditText?.let { EditTextSupport.register(it) }
            // The stored value is in seconds, with -1 meaning none; 86400 becomes Date(86400000),
            // in milliseconds.
            val dateOfBirthEpoch =
                MfRAMService.getInstance().userInfo?.dateOfBirth ?: -1L
            
            if (dateOfBirthEpoch != -1L) {
                getR2dData()?.dateOfBirth = Date(dateOfBirthEpoch * 1000)
                
                // The field is locked only when both views exist and resubmission is off; touching
                // the locked field shows the locked-date message.
                if (inputEditText != null && inputLayout != null && !AppConfig.instance.isRmfResubmissionEnabled) {
                    ViewHelper.lockField(null, inputLayout, inputEditText) {
                        DialogHelper.showMessage(
                            LocalizedStrings.getString("TXTMOB_Date_of_Birth_is_locked"),
                            null, null, null, false, getHostFragment()
                        )
                    }
                }
            }
            
            // Whatever date is held, from user info or earlier input, is written back as text in
            // dateConfig.pattern with the default locale.
            getR2dData()?.dateOfBirth?.let {
                inputEditText?.setText(SimpleDateFormat(dateConfig.pattern, Locale.getDefault()).format(it))
            }
            
            refreshFieldState()
        }
    }
}
