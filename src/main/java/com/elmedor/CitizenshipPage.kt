/*
 * Runs one step of a registration flow. The user either keeps the default local option or picks
 * another country. The local option takes a national document, and on the Spain site also a second
 * last name and a community. The other option takes a chosen citizenship, and on the Spain site
 * also a community and an NIE document. bindData wires both options; their click handlers switch
 * which controller list is validation-enabled and which details panel shows. r2dData() holds the
 * chosen citizenship and document. MfRAMService carries picks made on separate choice fragments
 * back here, and onVisibilityChanged consumes them. isValid first runs the synchronous server
 * checks, then starts an asynchronous registered-document check whose callback moves the flow
 * forward or shows an error.
 */
package com.elmedor

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiTextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.elmedor.casinog.fragments.choice.CitizenshipChoiceFragment
import com.elmedor.casinog.fragments.choice.CommunityChoiceFragment
import com.elmedor.casinog.utils.StringUtils
import com.elmedor.mf.MfRAMService
import com.elmedor.mpbba.api.Navigator
import com.elmedor.mpsrv.Authentication
import com.elmedor.mpsrv.Configuration
import com.elmedor.mpsrv.Error
import com.elmedor.mpsrv.MapUserDataUpdateToString
import com.elmedor.mpsrv.PYRAcceptanceCriterionType

/**
 * Registration page that asks for the citizenship and the national document,
 * either for the local country or for another country.
 */
class CitizenshipPage(
    view: View,
    tag: String,
    fragment: Fragment
) : BaseVerificationView(view, tag, fragment) {
    private val secondLastNameInput = view.findViewById<TextInputEditText>(ViewIds.secondLastNameInput)
    private val secondLastNameLayout = view.findViewById<TextInputLayout>(ViewIds.secondLastNameLayout)
    private val secondLastNameLabel = Localizer.getString("TXTMOB_Second_Last_Name")
    private val secondLastNameValidator = FieldConfig(FieldType.NameSecondLastMandatory)
    /**
     * This controller takes part in validation only through spanishFields, which includes it on
     * the Spain site alone.
     */
    private val secondLastNameField = TextFieldController(
        type = ValidationType.SECOND_LAST_NAME,
        input = secondLastNameInput,
        layout = secondLastNameLayout,
        label = secondLastNameLabel,
        validator = secondLastNameValidator,
        truncateHint = AppConfig.instance.isHintTruncationCheckEnabled
    )
    private val communityInput = view.findViewById<TextInputEditText>(ViewIds.communityInput)
    private val communityLayout = view.findViewById<TextInputLayout>(ViewIds.communityLayout)
    private val communityLabel = Localizer.getString("TXTCLI_Community")
    /**
     * The same validator instance and label serve both communityField and otherCommunityField.
     */
    private val communityValidator = CommunityValidator()
    private val communityField = TextFieldController(
        type = ValidationType.COMMUNITY,
        input = communityInput,
        layout = communityLayout,
        label = communityLabel,
        validator = communityValidator,
        truncateHint = AppConfig.instance.isHintTruncationCheckEnabled
    )
    private val nationalDocumentInput = view.findViewById<TextInputEditText>(ViewIds.nationalDocumentInput)
    private val nationalDocumentLayout = view.findViewById<TextInputLayout>(ViewIds.nationalDocumentLayout)
    private val nationalDocumentValidator = DocumentValidator(FieldType.NationalDocument)
    private val nationalDocumentFormatter = NationalDocumentFormatter()
    /**
     * The label is chosen once, at construction. nationalDocumentType makes the same usesDni()
     * decision each time it is read, so label and registration check agree while that setting
     * stays the same.
     */
    private val nationalDocumentLabel = if (UserDataMapper.instance.usesDni()) {
        Localizer.getString("TXTCLI_DNI")
    } else {
        Localizer.getString("TXTWCL_CNP")
    }
    private val nationalDocumentField = TextFieldController(
        type = ValidationType.NATIONAL_DOCUMENT,
        input = nationalDocumentInput,
        layout = nationalDocumentLayout,
        label = nationalDocumentLabel,
        validator = nationalDocumentValidator,
        formatter = nationalDocumentFormatter,
        truncateHint = AppConfig.instance.isHintTruncationCheckEnabled
    )
    private val spanishOption = view.findViewById<LinearLayoutCompat>(ViewIds.spanishOption)
    private val cnpInfoIcon = view.findViewById<ImageView>(ViewIds.cnpInfoIcon)
    private val citizenshipText = view.findViewById<EmojiTextView>(ViewIds.citizenshipText)
    private val citizenshipHint = view.findViewById<TextView>(ViewIds.citizenshipHint)
    private val otherOption = view.findViewById<LinearLayoutCompat>(ViewIds.otherOption)
    /**
     * These container views are nullable and every use goes through a safe call. When a view is
     * absent, its step is simply skipped; for example, the citizenship check in
     * validateOtherCitizenship does not run without the picker.
     */
    private val otherCountryPicker: ConstraintLayout? = view.findViewById<ConstraintLayout>(ViewIds.otherCountryPicker)
    /**
     * The localized error text is looked up lazily through CitizenshipRequiredMessage, on the
     * first read of otherCountryError.
     */
    private val otherCountryErrorMessage = LazyFactory.create(CitizenshipRequiredMessage)
    private val otherCountryDetails: ConstraintLayout? = view.findViewById<ConstraintLayout>(ViewIds.otherCountryDetails)
    private val spanishDetails: ConstraintLayout? = view.findViewById<ConstraintLayout>(ViewIds.spanishDetails)
    private val otherCommunityInput = view.findViewById<TextInputEditText>(ViewIds.otherCommunityInput)
    private val otherCommunityLayout = view.findViewById<TextInputLayout>(ViewIds.otherCommunityLayout)
    /**
     * Unlike the other controllers, this one is built without a truncateHint argument, so it takes
     * the constructor's default for that parameter.
     */
    private val otherCommunityField = TextFieldController(
        type = ValidationType.COMMUNITY,
        input = otherCommunityInput,
        layout = otherCommunityLayout,
        label = communityLabel,
        validator = communityValidator
    )
    private val otherDocumentInput = view.findViewById<TextInputEditText>(ViewIds.otherDocumentInput)
    private val otherDocumentLayout = view.findViewById<TextInputLayout>(ViewIds.otherDocumentLayout)
    private val otherDocumentFormatter = OtherDocumentFormatter()
    private val nieLabel = Localizer.getString("TXTWCL_NIE")
    private val otherDocumentValidator = DocumentValidator(FieldType.OtherNationalDocument)
    private val otherDocumentField = TextFieldController(
        type = ValidationType.OTHER_NATIONAL_DOCUMENT,
        input = otherDocumentInput,
        layout = otherDocumentLayout,
        label = nieLabel,
        validator = otherDocumentValidator,
        formatter = otherDocumentFormatter,
        truncateHint = AppConfig.instance.isHintTruncationCheckEnabled
    )
    /**
     * Set to true when the other-country check finds no citizenship. It is cleared when that check
     * passes, by resetCitizenship, and when a picked country is applied in onVisibilityChanged.
     * The other-option click handler reads it to show the error again after switching back.
     */
    private var citizenshipErrorShown = false
    /**
     * The list is fixed at construction from the current site. The Spain site validates second
     * last name, community and document; every other site validates only the document.
     */
    private val spanishFields = when (SiteConfig.instance.currentSite()) {
        SpainSite -> listOf(secondLastNameField, communityField, nationalDocumentField)
        else -> listOf(nationalDocumentField)
    }
    private val otherFields = listOf(otherCommunityField, otherDocumentField)

    override fun screenName(): String = "sn.r2d.citizenship"

    /**
     * Only the selected option's controllers count. The other-country controllers count only on
     * the Spain site, and with neither option selected the list is empty.
     */
    override fun validatableFields(): List<TextFieldController> {
        return when {
            spanishOption?.isSelected == true -> spanishFields
            otherOption?.isSelected == true && SiteConfig.instance.currentSite() == SpainSite -> otherFields
            else -> emptyList()
        }
    }

    /**
     * The method returns true only when validation passes, the local option is not selected and no
     * NIE check is configured. Whenever it starts checkDocumentRegistered, it returns false, so
     * the step advances only through the callback's moveForward. It also returns false when
     * validation fails.
     */
    override fun isValid(): Boolean {
        val isValid = validateCitizenship()
        val isSpanishDocument = spanishOption?.isSelected == true
        if (isValid) {
            if (isSpanishDocument) {
                val document = nationalDocumentInput?.text.toString()
                checkDocumentRegistered(nationalDocumentLayout, document, nationalDocumentType)
            } else if (UserDataMapper.instance.checksNie()) {
                val document = otherDocumentInput?.text.toString()
                checkDocumentRegistered(otherDocumentLayout, document, DocumentType.NIE)
            } else {
                return isValid
            }
        }
        return isValid && isSpanishDocument && false
    }

    /**
     * This choice must match nationalDocumentLabel, since the callback in checkDocumentRegistered
     * picks its messages from this type.
     */
    private val nationalDocumentType get() = if (UserDataMapper.instance.usesDni()) {
        DocumentType.DNI
    } else {
        DocumentType.CNP
    }
    private val otherCountryError get() = otherCountryErrorMessage.value

    /**
     * Configures a community controller, prefills it from r2dData() when a community is stored,
     * and turns the input into a picker. A tap on either view opens CommunityChoiceFragment. The
     * chosen community comes back through MfRAMService.selectedCommunity and is written in
     * onVisibilityChanged.
     */
    private fun setupCommunityField(
        layout: TextInputLayout?,
        input: TextInputEditText?,
        field: TextFieldController
    ) {
        field.configure(TextFieldController.Input.Type.Address, "community")
        if (input != null) {
            if (StringUtils.isNotEmpty(r2dData()?.community)) {
                input.setText(r2dData()?.community)
            }
            ViewHelper.instance.setupPickerInput(input)
        }
        // Both views are disabled before navigating, so a repeated tap cannot open a second
        // picker. CommunityChoiceCompletedListener enables them again when the navigation
        // completes.
        val listener = View.OnClickListener {
            layout?.isEnabled = false
            input?.isEnabled = false
            FragmentNavigator.navigate(
                CommunityChoiceFragment.newInstance(r2dData()),
                Navigator.AnimationType.DEFAULT,
                CommunityChoiceCompletedListener(layout, input)
            )
        }
        layout?.setOnClickListener(listener)
        input?.setOnClickListener(listener)
    }


    /**
     * Wires the other-country side. This covers the country picker and the stored citizenship
     * text, the community and NIE controllers, and the option's click handler, which selects it
     * and enables its controllers.
     */
    private fun setupOtherCitizenship() {
        val listener = View.OnClickListener {
            // The picker stays disabled until CitizenshipPickerCompletedListener runs, which
            // blocks duplicate navigation.
            otherCountryPicker?.isEnabled = false
            AnalyticsTracker.instance.trackEvent("other country picker")
            FragmentNavigator.navigate(
                CitizenshipChoiceFragment.newInstance(),
                Navigator.AnimationType.DEFAULT,
                CitizenshipPickerCompletedListener()
            )
        }
        otherCountryPicker?.setOnClickListener(listener)

        // Shows any citizenship already stored. With no data or a null citizenship the text is set
        // to null.
        citizenshipText?.text = r2dData()
            ?.citizenship
            ?.let { value ->
                AddressFormatter.format(value)
            }

        // When the community row is not visible, the whole details panel acts as the picker
        // button. Blocking descendant focus keeps taps from being taken by child views.
        communityLayout?.let { layout ->
            if (layout.visibility != View.VISIBLE) {
                otherCountryDetails?.setOnClickListener(listener)
                otherCountryDetails?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            }
        }

        setupCommunityField(otherCommunityLayout, otherCommunityInput, otherCommunityField)

        // Each edit is written back through TextInputHelper. Server validation starts once the
        // length reaches the validator's minimum; below it, the success icon is hidden. With a
        // minimum of 9, typing the eighth character only hides the icon, while the ninth calls
        // validateOtherDocument.
        otherDocumentField.configure(
            type = TextFieldController.Input.Type.DocumentNumber,
            jsonKey = "otherDocumentNumber",
            onTextChanged = { document: String ->
                otherDocumentInput?.let { view ->
                    TextInputHelper.setText(view, document)
                }
                if (document.length >= otherDocumentValidator.config.min) {
                    validateOtherDocument()
                } else {
                    otherDocumentLayout?.isEndIconVisible = false
                }
            },
            onFocusChangeListener = fieldFocusChanged@{ hasFocus: Boolean ->
                if (hasFocus) {
                    return@fieldFocusChanged
                }
                val document = otherDocumentInput?.text.toString()
                if (document.length >= otherDocumentValidator.config.min) {
                    otherDocumentField.setValidationEnabled(false)
                    validateOtherDocument()
                } else {
                    otherDocumentField.setValidationEnabled(true)
                }
            }
        )
        // Selecting the other option flips the validation flags before anything else. first{}
        // therefore finds otherCommunityField, which was just enabled, and the run block executes
        // exactly once. The block does not use its receiver.
        otherOption?.let { otherOption ->
            otherOption.setOnClickListener {
                otherFields.forEach { it.setValidationEnabled(true) }
                spanishFields.forEach { it.setValidationEnabled(false) }
                otherFields.first { value ->
                    value.isValidationEnabled()
                }.run {
                    // Clearing here drops any local-document data left from the other option.
                    // MfRAMService's country is not cleared, so it can be restored just below.
                    clearOtherCitizenship()
                    AnalyticsTracker.instance.trackEvent("otherCitizenship")
                    otherOption.isSelected = true
                    KeyboardUtils.hideKeyboard(otherOption)
                    otherCountryDetails?.visibility = View.VISIBLE
                    spanishDetails?.visibility = View.GONE
                    otherOption.background = ContextColorHelper.getDrawable(
                        otherOption.context,
                        Drawables.selectedBackground)
                    spanishOption?.let { layoutCompat ->
                        layoutCompat.isSelected = false
                        layoutCompat.background =
                            ContextColorHelper.getDrawable(layoutCompat.context,
                                Drawables.unselectedBackground)
                    }
                    // A country picked earlier and still held by MfRAMService is written back into
                    // r2dData() right after the clear, so the label below shows it again.
                    MfRAMService.getInstance()
                        .selectedCountryOfCitizenship
                        ?.let { value ->
                            r2dData()?.citizenship = value.isoCode
                        }
                    citizenshipText?.text = r2dData()
                        ?.citizenship
                        ?.let { value ->
                            AddressFormatter.format(value)
                        }
                    // If the previous check failed for missing citizenship, the error is shown
                    // again on return to this option.
                    if (citizenshipErrorShown) {
                        KeyboardUtils.showError(otherCountryError)
                    }
                }
            }
        }
    }

    /**
     * Clears the stored citizenship and document and empties the local document input. The
     * other-document input is left untouched.
     */
    private fun clearOtherCitizenship() {
        r2dData()?.citizenship = null
        r2dData()?.nationalDocument = null
        nationalDocumentInput?.text?.clear()
    }

    /**
     * Runs when switching to the local option. The country held by MfRAMService is nulled so
     * onVisibilityChanged will not apply it again. The error flag, stored data, NIE text and
     * picker error background are all cleared.
     */
    private fun resetCitizenship() {
        MfRAMService.getInstance().selectedCountryOfCitizenship = null
        citizenshipErrorShown = false
        r2dData()?.citizenship = null
        r2dData()?.nationalDocument = null
        otherDocumentInput?.text?.clear()
        citizenshipText?.text = ""
        otherCountryPicker?.let { picker ->
            picker.background = ContextColorHelper.getDrawable(
                picker.context,
                Drawables.defaultBackground)
        }
    }

    /**
     * A blank message counts as a valid state. Any other text is shown as an error on the layout.
     */
    private fun showLayoutError(
        layout: TextInputLayout?,
        message: String
    ) {
        val isValid = message.isBlank()
        layout?.let { showFieldError(it, message, isValid, true) }
    }

    /**
     * The second last name is always restored, but the document only when the stored citizenship
     * is "ES". On the Romania site validateSpanishCitizenship stores "RO", so the document input
     * is not refilled from r2dData() there.
     */
    private fun restoreFields() {
        var spanishCitizenship: String? = null
        var spanishDocument: String? = null
        if (StringUtils.isNotEmpty(r2dData()?.citizenship)) {
            spanishCitizenship = r2dData()?.citizenship
            spanishDocument = r2dData()?.nationalDocument
        }
        secondLastNameInput?.setText(r2dData()?.secondLastName)
        if (spanishCitizenship == "ES") {
            selectSpanishOption()
            nationalDocumentInput?.setText(spanishDocument)
        }
    }

    /**
     * Changes only the selection, visibility and backgrounds. Unlike the option's click handler,
     * it leaves the validation flags of both field lists unchanged.
     */
    private fun selectSpanishOption() {
        spanishOption?.let { spanishOption ->
            spanishOption.isSelected = true
            spanishDetails?.visibility = View.VISIBLE
            otherCountryDetails?.visibility = View.GONE
            spanishOption.background = ContextColorHelper.getDrawable(
                spanishOption.context,
                Drawables.selectedBackground)
            otherOption?.let { layoutCompat ->
                layoutCompat.isSelected = false
                layoutCompat.background = ContextColorHelper.getDrawable(
                    layoutCompat.context,
                    Drawables.unselectedBackground)
            }
        }
    }

    /**
     * Any state other than the local option being selected counts as the other option, including
     * when spanishOption is null.
     */
    private fun validateCitizenship(): Boolean {
        if (spanishOption?.isSelected == true) {
            return validateSpanishCitizenship()
        }
        return validateOtherCitizenship()
    }

    /**
     * Under usesDni, the citizenship and document are written into r2dData() before the update is
     * mapped. Otherwise a fresh MapUserDataUpdateToString is sent and citizenship is ignored. The
     * check call returns its result directly. The first criterion that is not of the accepted type
     * shows its message and returns false from this method through the inline forEach. If every
     * criterion is accepted, or there are none, the result is the accepted flag.
     */
    private fun validateNationalDocument(
        layout: TextInputLayout?,
        document: String,
        citizenship: String?
    ): Boolean {
        val userData = if (UserDataMapper.instance.usesDni()) {
            r2dData()?.citizenship = citizenship
            r2dData()?.nationalDocument = document
            UserDataMapper.instance.toUserDataUpdate(r2dData())
        } else {
            MapUserDataUpdateToString()
        }
        val request = Configuration.generateNewRequestId()
        AnalyticsTracker.instance.trackRequest(request, "signUp", "citizenship")
        val authentication = Authentication.checkNationalDocument(document, userData, request)
        authentication.criteria.forEach { criterion ->
            if (criterion.type != PYRAcceptanceCriterionType.PYRAC_AcceptanceCriterionTypeAccepted) {
                showLayoutError(layout, criterion.error.message)
                return false
            }
        }
        return authentication.accepted
    }

    private fun validateSpanishDocument(): Boolean {
        // A missing input or null text gives an empty string rather than null.
        val document = (nationalDocumentInput?.text ?: "").toString()
        // null is passed when usesDni() is false. validateNationalDocument reads citizenship only
        // in the usesDni branch, so the value has no effect there.
        val country = if (UserDataMapper.instance.usesDni()) "ES" else null
        val isValid = validateNationalDocument(nationalDocumentLayout, document, country)
        // The end icon is the success marker, shown only when the server accepted the document.
        nationalDocumentLayout?.isEndIconVisible = isValid
        return isValid
    }

    /**
     * The stored citizenship and document are cleared first, so a failed check leaves them null. A
     * passing check on a usesDni setup has them refilled by validateNationalDocument, and on the
     * Romania site they are set below.
     */
    private fun validateSpanishCitizenship(): Boolean {
        r2dData()?.citizenship = null
        r2dData()?.nationalDocument = null
        val document = (nationalDocumentInput?.text ?: "").toString()
        if (document.isNotBlank()) {
            AnalyticsTracker.instance.trackInput("citizenship", InputEvent.Type.kBEInputType_text, " ")
        }
        // validateFields() must pass before the document is sent to the server.
        if (!validateFields()) {
            return false
        }
        val isValid = validateSpanishDocument()
        if (isValid && SiteConfig.instance.currentSite() == RomaniaSite) {
            r2dData()?.citizenship = "RO"
            r2dData()?.nationalDocument = document
        }
        return isValid
    }

    /**
     * When the picker exists, a missing or empty citizenship marks it red, shows the message,
     * tracks an error and sets the flag. On sites other than Spain, a chosen citizenship is then
     * enough. On the Spain site the fields and the NIE must also pass.
     */
    private fun validateOtherCitizenship(): Boolean {
        otherCountryPicker?.let { view ->
            val citizenship = r2dData()?.citizenship
            if (citizenship?.isNotEmpty() != true) {
                view.background = ContextColorHelper.getDrawable(
                    view.context,
                    Drawables.errorBackground
                )
                KeyboardUtils.showError(otherCountryError)
                AnalyticsTracker.instance.trackError(
                    "INVALID_ADDRESS",
                    " ",
                    "signUp",
                    "otherCitizenship"
                )
                citizenshipErrorShown = true
                return false
            }
            view.background = ContextColorHelper.getDrawable(view.context, Drawables.defaultBackground)
            citizenshipErrorShown = false
        }
        if (SiteConfig.instance.currentSite() == SpainSite) {
            if (!validateFields()) {
                return false
            }
            return validateOtherDocument()
        }
        return true
    }

    /**
     * Repeats the citizenship check because the text and focus listeners, and onVisibilityChanged,
     * call this method directly. A document shorter than the validator's minimum returns true
     * without any server call.
     */
    private fun validateOtherDocument(): Boolean {
        otherCountryPicker?.let { view ->
            val citizenship = r2dData()?.citizenship
            if (citizenship?.isNotEmpty() != true) {
                view.background = ContextColorHelper.getDrawable(
                    view.context,
                    Drawables.errorBackground
                )
                KeyboardUtils.showError(otherCountryError)
                AnalyticsTracker.instance.trackError(
                    "INVALID_ADDRESS",
                    " ",
                    "signUp",
                    "otherCitizenship"
                )
                citizenshipErrorShown = true
                return false
            }
            view.background = ContextColorHelper.getDrawable(view.context, Drawables.defaultBackground)
            citizenshipErrorShown = false
        }
        val document = otherDocumentInput?.text ?: ""
        if (document.length >= otherDocumentValidator.config.min) {
            AnalyticsTracker.instance.trackInput("citizenship", InputEvent.Type.kBEInputType_text, " ")
            val document = document.toString()
            val isValid = validateNationalDocument(
                otherDocumentLayout,
                document,
                r2dData()?.citizenship
            )
            otherDocumentLayout?.isEndIconVisible = isValid
            return isValid
        }
        return true
    }

    /**
     * Disables Next and shows both loading indicators, then asks NationalDocumentService
     * asynchronously whether the document is already registered. The callback handles every
     * outcome.
     */
    private fun checkDocumentRegistered(
        layout: TextInputLayout?,
        documentNumber: String,
        documentType: DocumentType
    ) {
        widgetListener()?.setNextButtonEnabled(false)
        widgetListener()?.showLoadingAnimation(true)
        MainThreadRunner.run(ShowLoadingAction)
        NationalDocumentService.instance
            .isDocumentRegistered(
                documentNumber,
                object : ResultCallback {
                    override fun callback(
                        resultCode: Any?,
                        data: Any?,
                        error: Error?
                    ) {
                        // The loading overlay is hidden through MainThreadRunner, just as it was
                        // shown.
                        MainThreadRunner.run(HideLoadingAction)
                        // A Boolean true means the document is usable. The early return moves the
                        // flow forward without reaching the final lines that stop the animation
                        // and enable Next.
                        if (data is Boolean) {
                            // true means the document can be used, so the flow continues
                            if (data) {
                                widgetListener()?.moveForward()
                                return
                            }
                            // The error text joins three localized sentences with spaces; the
                            // first depends on the document type.
                            val message = StringBuilder()
                            when (documentType) {
                                DocumentType.DNI -> message.append(Localizer.getString("TXTMOB_The_DNI_is_already_registered__ELL"))
                                DocumentType.NIE -> message.append(Localizer.getString("TXTMOB_The_NIE_is_already_registered__ELL"))
                                else -> message.append(Localizer.getString("TXTWCL_The_CNP_is_already_registered__ELL"))
                            }
                            message.append(' ')
                                .append(Localizer.getString("TXTWCL_You_may_only_own_a_single_Star_ELL"))
                                .append(' ')
                            message.append(
                                Localizer.getString("TXTWCL_Please_log_in_to_an_existing_X_ELL_1")
                            )
                            layout?.let {
                                showFieldError(
                                    it,
                                    message.toString(),
                                    false,
                                    true
                                )
                            }
                            // Passes the false result on to the base view after the error is
                            // shown.
                            setValidationResult(data)
                        } else {
                            // Any non-Boolean data, including null, is treated as a failed check
                            // and shows a type-specific "cannot validate" message.
                            val message = when (documentType) {
                                DocumentType.DNI -> Localizer.getString("TXTMOB_We_cannot_validate_your_DNI_nu_ELL")
                                DocumentType.NIE -> Localizer.getString("TXTMOB_We_cannot_validate_your_NIE_nu_ELL")
                                else -> Localizer.getString("TXTMOB_We_cannot_validate_your_CNP_nu_ELL")
                            }
                            layout?.let { showFieldError(it, message, false, true) }
                        }
                        widgetListener()?.showLoadingAnimation(false)
                        widgetListener()?.setNextButtonEnabled(true)
                    }
                }
            )
    }

    /**
     * Configures the second last name, community and local document controllers, the CNP info icon
     * and the local option. The local option is marked selected here, which makes it the starting
     * choice.
     */
    private fun setupNameAndDocumentFields() {
        secondLastNameField.configure(
            type = TextFieldController.Input.Type.Name,
            jsonKey = "secondLastName",
            onTextChanged = { value ->
                r2dData()?.secondLastName = value
            },
            onFocusChangeListener = { hasFocus: Boolean ->
                if (!hasFocus) {
                    val value = secondLastNameInput
                        ?.text
                        ?.toString()
                    if (!StringUtils.isNotEmpty(value)) {
                        ErrorReporter.instance.reportError(
                            "FIELD_CANNOT_BE_EMPTY",
                            null,
                            "citizenship",
                            "secondLastName")
                    }
                }
            }
        )
        setupCommunityField(communityLayout, communityInput, communityField)
        // Follows the NIE controller's rules for text and focus. In addition, a value below the
        // minimum clears the stored citizenship, so a result from an earlier, longer value is
        // dropped.
        nationalDocumentField.configure(
            type = TextFieldController.Input.Type.DocumentNumber,
            jsonKey = "documentNumber",
            onTextChanged = { document: String ->
                nationalDocumentInput?.let { view ->
                    TextInputHelper.setText(view, document)
                }
                if (document.length >= nationalDocumentValidator.config.min) {
                    validateSpanishDocument()
                } else {
                    nationalDocumentLayout?.isEndIconVisible = false
                    r2dData()?.citizenship = null
                }
            },
            onFocusChangeListener = fieldFocusChanged@{ hasFocus: Boolean ->
                if (hasFocus) {
                    return@fieldFocusChanged
                }
                val document = nationalDocumentInput?.text.toString()
                if (document.length >= nationalDocumentValidator.config.min) {
                    nationalDocumentField.setValidationEnabled(false)
                    validateSpanishDocument()
                } else {
                    nationalDocumentField.setValidationEnabled(true)
                }
            }
        )
        // The info dialog opens only on the Romania site; on other sites the tap does nothing.
        cnpInfoIcon?.setOnClickListener { v ->
            if (SiteConfig.instance.currentSite() == RomaniaSite) {
                AnalyticsTracker.instance.trackEvent("info")
                val cnp = Localizer.getString("TXTWCL_CNP")
                val message = Localizer.getString("TXTWCL_Your_CNP_number_is_found_on_yo_ELL") + " " +
                        Localizer.getString("TXTWCL_Your_date_of_birth_and_CNP_mus_ELL")
                DialogHelper.instance.show(
                    message = message,
                    showIcon = true,
                    title = cnp,
                    styleKey = "@r2d-cnp-dialog-style",
                    context = host()
                )
            }
        }
        spanishOption?.let { spanishOption ->
            spanishOption.isSelected = true
            // Mirrors the other option's handler. It disables the other fields and enables the
            // local ones. first{} then finds secondLastNameField on the Spain site or
            // nationalDocumentField elsewhere, so the block runs once and ends with
            // resetCitizenship.
            spanishOption.setOnClickListener { v ->
                otherFields.forEach { it.setValidationEnabled(false) }
                spanishFields.forEach { it.setValidationEnabled(true) }
                spanishFields.first { it.isValidationEnabled() }.run {
                    AnalyticsTracker.instance.trackEvent("citizenship")
                    spanishOption.isSelected = true
                    spanishDetails?.visibility = View.VISIBLE
                    otherCountryDetails?.visibility = View.GONE
                    spanishOption.background = ContextColorHelper.getDrawable(
                        spanishOption.context,
                        Drawables.selectedBackground)
                    otherOption?.let { layoutCompat ->
                        layoutCompat.isSelected = false
                        layoutCompat.background = ContextColorHelper.getDrawable(
                            layoutCompat.context,
                            Drawables.unselectedBackground)
                    }
                    resetCitizenship()
                }
            }
        }
    }

    /**
     * The base binding runs first. The local side is then set up before the other side, so
     * spanishOption is already selected when the other-country wiring runs.
     */
    override fun bindData(
        data: JsonObject,
        index: Int
    ) {
        super.bindData(data, index)
        setupNameAndDocumentFields()
        setupOtherCitizenship()
    }

    /**
     * Each time the page is shown, document errors are cleared and the screen is tracked. Then any
     * results left in MfRAMService by the choice fragments are applied. A picked country becomes
     * the citizenship, the stored document is cleared, the held value is nulled so it is applied
     * only once, and the NIE is revalidated. A picked community fills both community inputs and is
     * then cleared.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        if (isVisible) {
            nationalDocumentInput?.let { input ->
                ErrorReporter.instance.clearError(input)
            }
            otherDocumentInput?.let { input ->
                ErrorReporter.instance.clearError(input)
            }
            AnalyticsTracker.instance.trackScreen(screenName())
            ScreenTracker.track(screenName())
            if (spanishOption?.isSelected == true) {
                restoreFields()
            } else if (otherOption?.isSelected == true) {
                val citizenship = MfRAMService
                    .getInstance()
                    .selectedCountryOfCitizenship
                if (citizenship != null) {
                    citizenshipText?.text = AddressFormatter.format(citizenship.isoCode)
                    nationalDocumentLayout?.isEndIconVisible = false
                    r2dData()?.citizenship = citizenship.isoCode
                    r2dData()?.nationalDocument = null
                    citizenshipErrorShown = false
                    MfRAMService.getInstance().selectedCountryOfCitizenship = null
                    validateOtherDocument()
                }
            }
            MfRAMService
                .getInstance()
                .selectedCommunity
                ?.let { community ->
                    communityInput?.setText(community.name)
                    otherCommunityInput?.setText(community.name)
                    MfRAMService.getInstance().selectedCommunity = null
                }
        }
    }

    /**
     * Used as the LazyFactory initializer, so the string is resolved only when the message is
     * first needed.
     */
    private object CitizenshipRequiredMessage: () -> String {
        override fun invoke() = Localizer.getString("TXTCLI_Please_select_your_citizenship")
    }

    /**
     * Re-enables the community views that setupCommunityField disabled, whatever the navigation
     * result.
     */
    private class CommunityChoiceCompletedListener(
        private val layout: TextInputLayout?,
        private val input: TextInputEditText?
    ) : Navigator.OnCompletedListener {
        override fun onCompleted(result: Navigator.ActionResult?) {
            layout?.isEnabled = true
            input?.isEnabled = true
        }
    }

    /**
     * An inner class, because it re-enables this page's otherCountryPicker after the country
     * choice completes.
     */
    private inner class CitizenshipPickerCompletedListener : Navigator.OnCompletedListener {
        override fun onCompleted(result: Navigator.ActionResult?) {
            otherCountryPicker?.isEnabled = true
        }
    }

    /**
     * Function objects passed to MainThreadRunner so the loading overlay is shown and hidden on
     * the main thread.
     */
    private object ShowLoadingAction : () -> Unit {
        override fun invoke() = LoadingController.instance.show()
    }

    private object HideLoadingAction : () -> Unit {
        override fun invoke() = LoadingController.instance.hide()
    }
}
