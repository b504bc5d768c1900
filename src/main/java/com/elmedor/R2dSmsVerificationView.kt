/*
 * Collects a phone number, keeps a digits-only copy in r2dData(), and submits it through
 * Authentication.updateUserData for verification. bindData prefills from the stored user number,
 * picks the starting phoneState, and wires the country-code picker, length filter and text
 * watcher. Each edit reruns applyPhoneNumber, which reformats the input and refreshes mobileNumber
 * and mobileNumberCache. validateAndContinue checks the stored digits with PhoneNumberUtil and
 * submits them when authentication is needed; a one-shot listener then sets phoneState and stops
 * the loading animation. The chosen country lives in the shared
 * MfRAMService.selectedPhoneCodeInfo, and updateCountryCode clears the input whenever that country
 * changes.
 */
package com.elmedor

import android.text.InputFilter
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.elmedor.casinog.fragments.choice.PhoneCodeChoiceFragment
import com.elmedor.casinog.models.PhoneCodeInfo
import com.elmedor.casinog.utils.StringUtils
import com.elmedor.mf.MfRAMService
import com.elmedor.mpbba.api.Navigator
import com.elmedor.mpsrv.Authentication
import com.elmedor.mpsrv.Error
import com.elmedor.mpsrv.PYRErrCodes
import com.elmedor.mpsrv.PYRUserFlags

class R2dSmsVerificationView(
    view: View,
    key: String,
    parentFragment: Fragment?,
) : BaseFormField(view = view, key = key, parentFragment = parentFragment) {
    /**
     * NO_PHONE_NUMBER means the number still has to be validated and submitted. FINISHED is set
     * after the server accepts the update, or in bindData when the user already has the verified
     * flag or r2dData is marked authenticated.
     */
    private enum class PhoneState {
        NO_PHONE_NUMBER,
        FINISHED,
    }

    override fun getFieldKey(): String = "sn.r2d.sms"

    override val fieldControllers: List<FieldController>
        get() = listOf(fieldController)

    /**
     * This is written at the end of onVisibilityChanged. onUpdateUserData moves the form forward
     * only while it is true.
     */
    private var visible = false
    private val container: LinearLayoutCompat? = view.findViewById(ViewIds.phoneCodeContainer)
    private val countryCodeView: TextView? = view.findViewById(ViewIds.phoneCodeText)
    private val phoneLayout: TextInputLayout? = view.findViewById(ViewIds.phoneNumberLayout)
    private val phoneInput: TextInputEditText? = view.findViewById(ViewIds.phoneNumberInput)
    private val fieldConfig = RequiredValidator(type = FieldRuleType.PhoneNumber)
    private val fieldController: FieldController = FieldController(
        type = FieldType.SMS_VALIDATION_PHONE_NUMBER,
        text = phoneInput,
        textLayout = phoneLayout,
        label = "",
        config = fieldConfig
    )
    /**
     * Any text edit that isPhoneNumberChanged reports, any change of country code, or a failed
     * update puts this back to NO_PHONE_NUMBER.
     */
    private var phoneState = PhoneState.NO_PHONE_NUMBER

    /**
     * The listener is kept so it can be deleted. createAuthenticationListener releases the
     * previous one first, so at most one is held.
     */
    private var authenticationListener: Authentication.Listener? = null

    /**
     * When the country has a forbidden prefix and the text starts with it, formatPhoneNumber gets
     * false as its third argument.
     */
    private fun applyPhoneNumber(numberString: String, phoneCodeInfo: PhoneCodeInfo) {
        // if input can't be parsed as phone number - reject; normalize otherwise
        try {
            val phoneFullyWritten = PhoneNumberHelper.hasForbiddenPrefix(phoneCodeInfo.countryCode)
                    && numberString.startsWith(
                PhoneNumberHelper.getForbiddenPrefix(phoneCodeInfo.countryCode)
            )
            val normalizedPhone = PhoneNumberHelper.normalizePhoneNumber(numberString, phoneCodeInfo)
            val formattedPhone =
                PhoneNumberHelper.formatPhoneNumber(normalizedPhone, phoneCodeInfo, !phoneFullyWritten)

            phoneInput?.let {
                // setText fires the text watcher, which calls this method again. Comparing with
                // the formatted text first stops that loop once the text is already formatted.
                // setSelection then keeps the cursor at the end.
                if (it.text.toString() != formattedPhone) {
                    it.setText(formattedPhone)
                    it.setSelection(it.length())
                }
            }

            r2dData()?.also {
                // Only digits are kept, so "+1 (555) 010-0199" is stored as "15550100199".
                // validatePhoneNumber parses this value, not the input text.
                it.mobileNumber = normalizedPhone.trimStart('+').filter(Char::isDigit)
            }
            r2dData()?.also {
                // This is read after a possible setText, so the cache holds the text as displayed
                // after formatting.
                it.mobileNumberCache = phoneInput?.text?.toString()
            }
        } catch (error: Exception) {
            // On any parse or format failure, only mobileNumber is cleared. The cache and the
            // input text stay as they were.
            r2dData()?.also {
                it.mobileNumber = null
            }
        }
    }

    /**
     * If no country is selected yet, it is taken from the user's stored mobile number when that
     * parses. Otherwise it is taken from the user-info country code. The method returns early if
     * neither gives a PhoneCodeInfo.
     */
    private fun updateCountryCode() {
        val mfRamService = MfRAMService.getInstance()
        if (mfRamService.selectedPhoneCodeInfo == null) {
            val phoneNumber = PhoneNumberHelper.parsePhoneNumber(
                StringUtils.emptyIfNull(userMobileNumber)
            )
            mfRamService.selectedPhoneCodeInfo = if (phoneNumber != null) {
                PhoneNumberHelper.phoneCodeInfoOf(phoneNumber)
            } else {
                PhoneNumberHelper.phoneCodeInfoForCountry(
                    mfRamService.userInfoCountryCode
                )
            }
        }

        val phoneCodeInfo = mfRamService.selectedPhoneCodeInfo ?: return
        // The '+' is dropped before display, so "+49" is shown and compared as "49".
        val phoneCode = phoneCodeInfo.phoneCode.replace("+", "")

        val phoneCodeHasChanged = phoneCode != countryCodeView?.text
                || r2dData()?.phoneCountryCode != phoneCodeInfo.countryCode

        // A change of country invalidates the typed number, so the state is reset and the input
        // cleared. Clearing the input also fires the text watcher if one is attached.
        if (phoneCodeHasChanged) {
            r2dData()?.also {
                it.phoneCountryCode = phoneCodeInfo.countryCode
            }

            countryCodeView?.text = phoneCode
            phoneState = PhoneState.NO_PHONE_NUMBER
            phoneInput?.setText("")
            if (isActive) phoneInput?.requestFocus()
        }
    }

    /**
     * Checks run in order: empty text, then the country's forbidden prefix on the raw input, then
     * region validity of r2dData().mobileNumber. Each failure shows an error without an icon and
     * returns false.
     */
    private fun validatePhoneNumber(): Boolean {
        if (!StringUtils.hasText(phoneInput?.text.toString())) {
            phoneLayout?.showFieldError(
                localize("TXTMOB_Field_cannot_be_empty"),
                showIcon = false,
            )
            return false
        }

        val selectedPhoneCodeInfo = MfRAMService.getInstance().selectedPhoneCodeInfo
        // This falls back to the user-info country code when nothing has been selected.
        var countryCode = selectedPhoneCodeInfo?.countryCode

        if (countryCode == null) {
            countryCode = MfRAMService.getInstance().userInfoCountryCode
        }

        if (PhoneNumberHelper.hasForbiddenPrefix(
                countryCode
            ) && phoneInput?.text.toString()
                .startsWith(
                    PhoneNumberHelper.getForbiddenPrefix(countryCode)
                )
        ) {

            phoneLayout?.showFieldError(
                localize("TXTWCL_Invalid_phone_number"),
                showIcon = false,
            )
            return false
        }

        val phoneNumberUtil = PhoneNumberUtil.getInstance()
        // Parse exceptions are caught and reported with the same invalid-number error as a number
        // that parses but is not valid for the region.
        return try {
            if (phoneNumberUtil.isValidNumberForRegion(
                    phoneNumberUtil.parse(
                        StringUtils.emptyIfNull(r2dData()?.mobileNumber), countryCode
                    ), countryCode
                )
            ) {
                true
            } else {
                phoneLayout?.showFieldError(
                    localize("TXTWCL_Invalid_phone_number"),
                    showIcon = false,
                )
                false
            }
        } catch (error: Exception) {
            phoneLayout?.showFieldError(
                localize("TXTWCL_Invalid_phone_number"),
                showIcon = false,
            )
            false
        }
    }

    /**
     * While no number has been accepted, this focuses the input, opens the keyboard and returns
     * true without calling super.
     */
    override fun onPhoneFieldCheck(): Boolean {
        if (phoneState == PhoneState.NO_PHONE_NUMBER) {
            phoneInput?.requestFocus()
            KeyboardHelper.showKeyboard(phoneInput)
            return true
        }
        return super.onPhoneFieldCheck()
    }

    private fun createAuthenticationListener() {
        releaseAuthenticationListener()
        authenticationListener = object : Authentication.Listener() {
            // On success the field is marked FINISHED and authenticated. If the field is visible,
            // it moves forward, and the completion callback clears mobileNumberAuthenticated
            // again.
            override fun onUpdateUserData(nRequestID: Long) {
                super.onUpdateUserData(nRequestID)
                phoneState = PhoneState.FINISHED
                r2dData()?.mobileNumberAuthenticated = true
                if (visible) {
                    widgetListener()?.moveForward(
                        animated = true,
                        listener = {
                            r2dData()?.mobileNumberAuthenticated = false
                        }
                    )
                }
                finishLoading()
            }

            override fun onUpdateUserDataError(error: Error) {
                super.onUpdateUserDataError(error)
                phoneState = PhoneState.NO_PHONE_NUMBER
                r2dData()?.mobileNumberAuthenticated = false
                phoneLayout?.showFieldError(
                    localize("TXTWCL_Invalid_phone_number"),
                    showIcon = false
                )
                // Only the "mobile already exists" error code is sent to AnalyticsLogger. Every
                // error still shows the invalid-number message.
                if (error.code == PYRErrCodes.PYRERR_UserMobileAlreadyExists.swigValue()) {
                    AnalyticsLogger.report(
                        error.message,
                        null,
                        true
                    )
                }
                finishLoading()
            }

            // The listener releases itself, so it handles a single response to the request it was
            // created for.
            private fun finishLoading() {
                releaseAuthenticationListener()
                widgetListener()?.showLoadingAnimation(false)
            }
        }
    }

    /**
     * A second call finds null and does nothing.
     */
    private fun releaseAuthenticationListener() {
        authenticationListener?.delete()
        authenticationListener = null
    }

    override fun onDetach() {
        super.onDetach()
        // Releasing here stops a late server response from touching the views after detach.
        releaseAuthenticationListener()
    }

    private val userMobileNumber: String?
        get() = MfRAMService.getInstance().userInfo?.mobilePhone

    /**
     * This is false when there is no user info.
     */
    private val hasMobileVerifiedFlag: Boolean
        get() = MfRAMService.getInstance().userInfo
            ?.hasUserFlag(PYRUserFlags.PYRFLG_LicenseMobileVerified) ?: false

    /**
     * On tablets this always reports a change and clears the authenticated flag. Otherwise, blank
     * input on an authenticated number, or input equal to the cached displayed text, counts as
     * unchanged. Any other text is compared with the digits-only mobileNumber. For example, "555
     * 0100" against "5550100" counts as changed.
     */
    private fun isPhoneNumberChanged(): Boolean {
        if (DeviceScreenInfo.isTablet()) {
            r2dData()?.mobileNumberAuthenticated = false
            return true
        }
        val phoneString = phoneInput?.text?.toString()
        if (phoneString?.isBlank() == true && r2dData()?.mobileNumberAuthenticated == true) return false
        if (!phoneString.isNullOrBlank() && phoneString == r2dData()?.mobileNumberCache) return false
        return phoneString != r2dData()?.mobileNumber
    }

    /**
     * Only the national number is passed on, so the country part is supplied by phoneCodeInfo.
     * Nothing happens when the stored number does not parse or has no matching code info.
     */
    private fun prefillFromUser() {
        val phoneNumber = PhoneNumberHelper.parsePhoneNumber(
            StringUtils.emptyIfNull(userMobileNumber)
        )
        phoneNumber?.also {
            val phoneInfo = PhoneNumberHelper.phoneCodeInfoOf(phoneNumber)
            phoneInfo?.also {
                applyPhoneNumber(
                    numberString = phoneNumber.nationalNumber.toString(),
                    phoneCodeInfo = it
                )
            }
        }
    }

    /**
     * The listener is created before the request is sent, so it is in place when the response
     * arrives.
     */
    private fun submitMobileNumber() {
        widgetListener()?.showLoadingAnimation(true)
        createAuthenticationListener()
        Authentication.updateUserData(CountryConfig.buildUpdateUserData(r2dData()))
    }

    /**
     * A null r2dData makes the second test false, so only tablets need authentication in that
     * case.
     */
    private val needsAuthentication: Boolean
        get() = DeviceScreenInfo.isTablet()
                || r2dData()?.mobileNumberAuthenticated == false

    /**
     * Returns true only when the number is already authenticated, or on a phone when phoneState is
     * FINISHED. After a submit it returns false, and the success listener moves the form forward
     * instead.
     */
    override fun validateAndContinue(): Boolean {
        if (r2dData()?.mobileNumberAuthenticated == true) return true

        when (phoneState) {
            PhoneState.NO_PHONE_NUMBER -> {
                if (validatePhoneNumber() && needsAuthentication) submitMobileNumber()
            }

            PhoneState.FINISHED -> {
                // On tablets the return value is always false, so the field advances the form
                // itself.
                if (DeviceScreenInfo.isTablet()) widgetListener()?.moveForward()
            }
        }
        return !DeviceScreenInfo.isTablet() && phoneState == PhoneState.FINISHED
    }

    override fun bindData(jsonObject: JsonObject, index: Int) {
        // Prefill runs before phoneState is chosen, and the text watcher is attached after, so
        // this call's prefill does not trigger the watcher attached below.
        runWhenReady {

            prefillFromUser()

            phoneState = if (hasMobileVerifiedFlag) {
                PhoneState.FINISHED
            } else if (r2dData()?.mobileNumberAuthenticated == true) {
                PhoneState.FINISHED
            } else {
                PhoneState.NO_PHONE_NUMBER
            }


            container?.setOnClickListener { view ->
                view.isEnabled = false
                r2dData()?.mobileNumberCache = null //каждый раз при переходе данные стираются
                ViewAnimations.animateTransition(view, callback = ResponseCallback { _, _, _ ->
                    FragmentNavigator.showFragment(
                        PhoneCodeChoiceFragment.newInstance(),
                        Navigator.AnimationType.DEFAULT,
                        object : Navigator.OnCompletedListener {
                            override fun onCompleted(result: Navigator.ActionResult?) {
                                view.isEnabled = true
                            }
                        }
                    )
                })
            }

            // Numeric values are bound under "phoneNumber" to the same r2dData object used above.
            fieldController.initFieldAdapter(
                FieldController.ValueFormat.Kind.Number,
                "phoneNumber",
                r2dData()
            )

            phoneInput?.also {
                // Replaces any existing filters and caps input at AppConfig.phoneLimitMax
                // characters.
                it.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(AppConfig.instance.phoneLimitMax)
                )

                it.addTextChangedListener(
                    object : TextChangeListener() {
                        override fun onTextChange(text: String) {
                            // Every edit replaces any earlier error with the phone-number label,
                            // shown with an icon.
                            phoneLayout?.showFieldError(
                                message = localize("TXTCLI_Phone_Number"),
                                showIcon = true,
                            )
                            if (isPhoneNumberChanged()) phoneState = PhoneState.NO_PHONE_NUMBER

                            // Without a selected country, the text is not reformatted and
                            // mobileNumber is left unchanged.
                            MfRAMService.getInstance().selectedPhoneCodeInfo?.let { phoneCodeInfo ->
                                applyPhoneNumber(text, phoneCodeInfo)
                            }
                        }
                    }
                )

                // The hint shows only while focused. Focus also opens the keyboard.
                it.setOnFocusChangeListener { focusedView, hasFocus ->
                    if (hasFocus) {
                        it.hint = localize("TXTCLI_Phone_Number")
                        KeyboardHelper.showKeyboard(focusedView)
                    } else it.hint = ""
                }
            }

            if (DeviceScreenInfo.isFirstRun) {
                // The country is refreshed here only when the cached text differs from the current
                // input.
                val isPhoneCodeSelected =
                    r2dData()?.mobileNumberCache != phoneInput?.text.toString()
                if (isPhoneCodeSelected) updateCountryCode()
            }

            // The stored mobile number overwrites the prefilled text. Through the watcher, it is
            // then reformatted when a country is selected.
            if (AppConfig.instance.isPhoneNumberDisplayedEnabled) {
                MfRAMService.getInstance().userInfo?.let { userInfo ->
                    if (!userInfo.mobilePhone.isNullOrBlank()) phoneInput?.setText(userInfo.mobilePhone)
                }
            }
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        // On showing, the country is refreshed first, which may clear the input. Then non-blank
        // cached text is restored and the view updated. visible is set afterwards in both cases.
        if (isVisible) {
            Analytics.logFieldShown(getFieldKey())
            AnalyticsTracker.trackFieldShown(getFieldKey())
            updateCountryCode()
            r2dData()?.mobileNumberCache?.let {
                if (it.isNotBlank()) phoneInput?.setText(it)
            }
            updateView()
        }
        visible = isVisible
    }
}
