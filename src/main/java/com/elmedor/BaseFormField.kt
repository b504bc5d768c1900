package com.elmedor

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.Fragment
import com.elmedor.casinog.fragments.r2d.AddressListener
import com.elmedor.casinog.fragments.r2d.R2DWidgetListener
import com.elmedor.casinog.models.R2DData
import com.elmedor.casinog.views.StyleApplier
import com.elmedor.mf.MfRAMService
import com.elmedor.mpsrv.PYRUserDataUpdateType
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject

typealias R2DFormWidget = BaseFormField
typealias BaseVerificationView = BaseFormField
typealias R2DBaseWidget = BaseFormField

/**
 * One widget of an R2D step: a part of the step's view with its fields, the flow's R2DData it reads
 * and fills, and the step (its R2DWidgetListener) it reports to. The step binds it, shows and hides
 * it, and asks it to submit; the widgets name these calls in several ways, all of which are here.
 */
abstract class BaseFormField(view: View, val key: String, private val parentFragment: Fragment?) {
    @JvmField
    protected val itemView: View = view

    /** The flow's data, set by the step that shows the widget. */
    var boundData: R2DData? = null

    fun getData(): R2DData? = boundData

    fun getR2dData(): R2DData? = boundData

    fun r2dData(): R2DData? = boundData

    fun getR2DData(): R2DData? = boundData

    fun getWidgetListener(): R2DWidgetListener? = parentFragment as? R2DWidgetListener

    fun widgetListener(): R2DWidgetListener? = getWidgetListener()

    fun getHostFragment(): Fragment? = parentFragment

    /** Where the address dialogs and the postcode search report: the widget's step. */
    fun addressListener(): AddressListener? = parentFragment as? AddressListener

    /** The flow of the widget's step (its "flow" argument). */
    fun flowType(): R2DFlow? = R2DFlow.fromName(parentFragment?.arguments?.getString("flow"))

    /** The flow changes data the player already gave (the change of address). */
    fun isEditing(): Boolean = flowType() == R2DFlow.ChangeAddress

    fun hostFragment(): Fragment? = parentFragment

    open fun screenName(): String = key

    open val screenName: String
        get() = screenName()

    open fun getFieldKey(): String = screenName

    open fun getTrackingKey(): String = getFieldKey()

    fun getHostContext(): Context? = parentFragment?.context

    fun host(): Context? = getHostContext()

    fun getHostFragmentManager(): FragmentManager = requireNotNull(parentFragment).childFragmentManager

    /** Whether the step showing the widget is the flow's current page. */
    fun isCurrentPage(): Boolean = parentFragment?.isResumed == true

    /** Whether the widget's last check passed, as the widget reports it. */
    var widgetValid = true
        private set

    fun setValid(valid: Boolean) {
        widgetValid = valid
    }

    /** The widget's asynchronous check answered. */
    fun setValidationResult(valid: Boolean) = setValid(valid)

    /** A widget may keep the flow from going back. */
    open fun isBackBlocked(): Boolean = false

    open fun getValidatedFields(): List<TextFieldController> = emptyList()

    /** The fields the widget checks now (a widget may check some of its fields only in some states). */
    open fun validatableFields(): List<TextFieldController> = getValidatedFields()

    open val inputs: List<TextFieldController>
        get() = validatableFields()

    /** Checks the fields to check, each failing one showing why. */
    fun validateFields(): Boolean = validatableFields().map { it.validate(true) }.all { it }

    open fun getVisibleFields(): List<FieldController> = inputs

    open fun getRelatedFields(): List<FieldController> = getVisibleFields()

    open val fieldControllers: List<FieldController>
        get() = getRelatedFields()

    /** The user data fields the widget fills, which the step sends to the server. */
    open fun getUpdateTypes(): List<PYRUserDataUpdateType> =
        fieldControllers.mapNotNull { (it.config as? RequiredValidator)?.type?.toPYRUserDataUpdateType() ?: it.type.updateType }

    /** Checks every field; with showErrors, each failing field shows why. */
    @JvmOverloads
    fun isInputValid(showErrors: Boolean = true): Boolean = fieldControllers.map { it.validate(showErrors) }.all { it }

    fun isFieldValid(): Boolean = isInputValid(false)

    fun validateBase(): Boolean = isInputValid()

    fun setFieldsValid(valid: Boolean) = setValid(valid)

    open fun isValid(): Boolean = validateAndSave()

    /**
     * Marks the widget's user data to be sent while it is checked (a check that sends it sees it
     * marked), and unmarks it when the check fails.
     */
    open fun validateAndSave(): Boolean {
        markUpdateTypes(true)
        return validateAndContinue().also { if (!it) markUpdateTypes(false) }
    }

    private fun markUpdateTypes(save: Boolean) = getUpdateTypes().forEach { boundData?.saveUserData?.put(it, save) }

    open fun validateAndContinue(): Boolean = validateAndSubmit() && canContinue(true)

    open fun validateAndSubmit(): Boolean = validateBase()

    /** A widget may hold the step back beyond its fields' checks. */
    open fun canContinue(showErrors: Boolean): Boolean = true

    open fun validate(): Boolean = isValid()

    /** Whether the step may move on; a refused widget focuses its first failing field. */
    open fun submit(): Boolean = validate().also { if (!it) onPhoneFieldCheck() }

    /** Brings the player to the field to fix; true when one took the focus. */
    open fun onPhoneFieldCheck(): Boolean = validateRequiredInputs()

    open fun validateRequiredInputs(): Boolean = focusInvalidField()

    protected open fun focusInvalidField(): Boolean =
        fieldControllers.firstOrNull { !it.isValid() }?.validator?.focusAndHideKeyboard() ?: false

    open fun resetIfEmpty(): Boolean = isFieldValid()

    open fun bind(json: JsonObject, idx: Int) = bindData(json, idx)

    open fun bindData(data: JsonObject, args: Int) = initialize(data, args)

    open fun initialize(params: JsonObject, index: Int) = bindView(params, index)

    open fun bindView(form: JsonObject?, languageId: Int) {
    }

    /** Runs once the widget's fields are bound: the fields already filled show their state. */
    open fun afterBind() = refreshFieldState()

    /** The step moves on from the widget. */
    open fun onBeforeLeave() {
    }

    /** Runs the block once the widget's view is laid out in the step. */
    fun runDeferred(block: () -> Unit) {
        itemView.post(block)
    }

    fun runOnView(block: () -> Unit) = runDeferred(block)

    fun runWhenReady(block: () -> Unit) = runDeferred(block)

    /** Whether the widget's step is showing. */
    var isActive = false
        private set

    open fun setActive(show: Boolean) {
        isActive = show
        onVisibilityChanged(show)
    }

    open fun onVisibilityChanged(isVisible: Boolean) {
    }

    /** Shows the state of the fields already typed in (e.g. a value restored into them). */
    fun refreshFieldState() {
        fieldControllers.filter { it.isTouched() }.forEach { it.validate(true) }
    }

    fun updateView() = refreshFieldState()

    fun refreshFields() = refreshFieldState()

    /** Gives the field its label again, with or without the label's animation. */
    fun refreshFieldHint(layout: TextInputLayout, hint: String, animate: Boolean) {
        layout.isHintAnimationEnabled = animate
        layout.hint = hint
    }

    /** The step's second button flips the address form to the postcode search. */
    fun flipButtonText(): String = LocalizedStrings.get("TXTMOB_Search_by_Postcode")

    fun flipButtonAction(): () -> Unit = { addressListener()?.displayPostcodeAddress() }

    fun onShowFinished() = refreshFieldState()

    open fun release() {
    }

    open fun onDetach() {
    }

    open fun onDestroy() {
        release()
        onDetach()
    }

    /** A field's label when it is valid, else its error; with focus, the field takes the focus. */
    @JvmOverloads
    fun setFieldMessage(layout: TextInputLayout, message: String?, valid: Boolean, focus: Boolean = false) {
        if (valid) {
            layout.error = null
            layout.hint = message
        } else {
            layout.error = message
        }
        if (focus) {
            layout.requestFocus()
        }
    }

    fun showFieldError(layout: TextInputLayout, message: String?, valid: Boolean, focus: Boolean) =
        setFieldMessage(layout, message, valid, focus)

    fun updateFieldState(layout: TextInputLayout, message: String?, valid: Boolean) = setFieldMessage(layout, message, valid)

    fun applyFieldState(layout: TextInputLayout, message: String?, valid: Boolean) = setFieldMessage(layout, message, valid)

    fun clearErrors() = fieldControllers.forEach { it.textLayout?.error = null }

    /** The label of a field in its normal state (showIcon), or its error. */
    fun TextInputLayout.showFieldError(message: String, showIcon: Boolean) = setFieldMessage(this, message, showIcon)

    fun localize(key: String): String = LocalizedStrings.localize(key)

    fun emptyFieldMessage(): String = LocalizedStrings.get("TXTMOB_Field_cannot_be_empty")

    fun applyStyle(view: View, styleName: String) = StyleApplier.apply(view, styleName)

    fun trackEvent(block: () -> Unit) {
        if (AnalyticsTracker.isEnabled()) block()
    }

    fun reportEvent(block: () -> Unit) = trackEvent(block)

    companion object {
        /**
         * The town an address lookup gave becomes the chosen town (the configuration's
         * "addressLookupIncorrectCityMap" corrects the lookup's names).
         */
        @JvmStatic
        fun storeLookupCity(city: String?) {
            val ram = MfRAMService.getInstance()
            val name = city?.let { AppConfig.instance.addressLookupIncorrectCityMap[it] ?: it }
            ram.selectedCity = LocationRepository.findCity(name, ram.selectedCountryISO ?: ram.userInfoCountryCode, null)
        }
    }
}
