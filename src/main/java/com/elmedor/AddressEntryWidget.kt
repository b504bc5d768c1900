/*
 * Drives an address form: one street line, or a street name plus house number, then city, region
 * and postcode, with labels and visibility chosen by market flags. bindData attaches a
 * TextFieldController to each field under an r2dData() key and pre-fills it, first from r2dData()
 * and then from the MfRAMService user profile. On submit, validateAndSubmit builds the entered
 * address string and compares it with the profile address string. If the address changed and is
 * not yet confirmed, it is sent to AddressService and the result appears in a suggestions dialog.
 * Shared state lives in r2dData(), in MfRAMService's selected province and city, and in
 * previousPostcode, which the postcode text watcher writes.
 */
package com.elmedor

import android.graphics.Typeface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.elmedor.casinog.fragments.choice.CityChoiceFragment
import com.elmedor.casinog.fragments.choice.ProvinceChoiceFragment
import com.elmedor.casinog.fragments.dialogs.ConfirmAddressBottomSheetDialog
import com.elmedor.casinog.fragments.dialogs.ConfirmAddressDialog
import com.elmedor.casinog.models.City
import com.elmedor.casinog.models.Province
import com.elmedor.casinog.models.loqate.LoqateFullAddress
import com.elmedor.casinog.models.r2d.Address
import com.elmedor.casinog.models.r2d.MfPostcodeValidationConfig
import com.elmedor.casinog.utils.StringUtils
import com.elmedor.casinog.views.MfCountryPickerViewLockedView
import com.elmedor.mf.MfRAMService
import com.elmedor.mpsrv.Error
import java.lang.ref.WeakReference

/**
 * Address step of the R2D form; the base widget supplies r2dData(), hostFragment(), flowType() and
 * the listeners used throughout.
 */
class AddressEntryWidget(view: View, tag: String, fragment: Fragment) :
    R2DFormWidget(view, tag, fragment) {

    companion object {
        private fun isRegionEnabled() = AppConfig.isRegionEnabled()

        private fun isCityLookupEnabled() = AppConfig.isCityLookupEnabled()

        /**
         * Appends the value followed by one space, and skips null or blank values, so "Main St"
         * adds "Main St " and "  " adds nothing; the builders below rely on this to keep words
         * separated.
         */
        private fun appendValue(builder: StringBuilder, value: String?) {
            if (!value.isNullOrBlank()) {
                builder.append("$value ")
            }
        }

        /**
         * A null field or null text gives null, so a view missing from the layout adds nothing to
         * the string.
         */
        private fun appendFieldText(builder: StringBuilder, field: EditText?) {
            appendValue(builder, field?.text?.toString())
        }
    }

    /**
     * Used to hide the keyboard on bind and as the parent whose constraints are rewritten for city
     * and postcode placement.
     */
    private val addressContainer: ConstraintLayout? = view.findViewById(ViewIds.addressContainer)

    private val addressLine1Layout: TextInputLayout? = view.findViewById(ViewIds.addressLine1Layout)
    private val addressLine1Field: EditText? = view.findViewById(ViewIds.addressLine1Field)
    /**
     * City-label markets show the shorter "Address" label; this string is also reused as the hint
     * text when the Eircode watcher refreshes hints.
     */
    private val addressLine1Key: String = Localizer.getString(
        if (UserDataMapper.isCityLabelMarket()) "TXTCLI_Address" else "TXTCLI_Street_Address"
    )
    private val addressLine1Binding = FieldConfig(FieldType.AddressLine1)
    private val addressLine1Validator = TextFieldController(
        ValidationType.ADDRESS1,
        addressLine1Field, addressLine1Layout, addressLine1Key,
        addressLine1Binding
    )

    private val streetNameContainer: View? = view.findViewById(ViewIds.streetNameContainer)
    private val streetNameLayout: TextInputLayout? = view.findViewById(ViewIds.streetNameLayout)
    private val streetNameField: EditText? = view.findViewById(ViewIds.streetNameField)
    private val streetNameKey: String = Localizer.getString("TXTWCL_Street_Name")
    private val streetNameBinding = FieldConfig(FieldType.AddressStreetName)
    private val streetNameValidator = TextFieldController(
        ValidationType.STREET_NAME,
        streetNameField, streetNameLayout, streetNameKey,
        streetNameBinding
    )

    private val houseNumberLayout: TextInputLayout? = view.findViewById(ViewIds.houseNumberLayout)
    private val houseNumberField: EditText? = view.findViewById(ViewIds.houseNumberField)
    private val houseNumberKey: String = Localizer.getString("TXTWCL_House_number")
    private val houseNumberBinding = FieldConfig(FieldType.AddressHouseNumber)
    private val houseNumberValidator = TextFieldController(
        ValidationType.HOUSE_NUMBER,
        houseNumberField, houseNumberLayout, houseNumberKey,
        houseNumberBinding
    )

    private val cityLayout: TextInputLayout? = view.findViewById(ViewIds.cityLayout)
    private val cityField: EditText? = view.findViewById(ViewIds.cityField)
    private val cityKey: String = Localizer.getString(
        if (UserDataMapper.isCityLabelMarket()) "TXTCLI_City" else "TXTMOB_Town_city"
    )
    private val cityBinding = FieldConfig(FieldType.AddressCity)
    private val cityValidator = TextFieldController(
        ValidationType.TOWN, cityField, cityLayout, cityKey, cityBinding
    )

    private val regionLayout: TextInputLayout? = view.findViewById(ViewIds.regionLayout)
    private val regionField: EditText? = view.findViewById(ViewIds.regionField)
    /**
     * The first matching market wins, so a market flagged both Eircode and province gets the
     * County label; with no flag set it falls back to State/territory.
     */
    private val regionKey: String = Localizer.getString(
        if (UserDataMapper.isEircodeMarket()) "TXTCLI_County"
        else if (UserDataMapper.isDepartmentMarket()) "TXTCLI_Department"
        else if (UserDataMapper.isProvinceMarket() || UserDataMapper.isProvinceLabelMarket()) "TXTCLI_Province"
        else if (UserDataMapper.isStateProvinceMarket() || UserDataMapper.isStateOrProvinceMarket()) "TXTCLI_State___Province"
        else if (UserDataMapper.isZipCodeMarket()) "TXTMOB_State_District"
        else "TXTCLI_State_territory"
    )
    /**
     * The region enable flag is read once, when the widget is built, and passed to the region
     * config.
     */
    private val regionBinding = RegionFieldConfig(isRegionEnabled())
    private val regionValidator = TextFieldController(
        ValidationType.REGION, regionField, regionLayout, regionKey, regionBinding
    )

    private val countryContainer: View? = view.findViewById(ViewIds.countryContainer)
    private val countryPicker: MfCountryPickerViewLockedView? = view.findViewById(ViewIds.countryPicker)

    private val postcodeLayout: TextInputLayout? = view.findViewById(ViewIds.postcodeLayout)
    private val postcodeField: TextInputEditText? = view.findViewById(ViewIds.postcodeField)
    /**
     * In Eircode markets the literal "Eircode" is used as the key without going through Localizer.
     */
    private val postcodeKey = if (UserDataMapper.isEircodeMarket()) "Eircode"
    else Localizer.getString(
        if (UserDataMapper.isZipCodeMarket()) "TXTWCL_Zip_Postcode" else "TXTWCL_Postcode"
    )
    /**
     * The helper provides postcodeConfig (prefix and pattern), the binding target for the
     * postcode, and the validity check used by checkRequiredFields.
     */
    private val postcodeValidatorHelper = PostcodeValidatorHelper()
    private val postcodeFormatter = PostcodeFormatter()
    /**
     * Unlike the other controllers, the postcode one takes the validator helper and a formatter
     * instead of a FieldConfig.
     */
    private val postcodeValidator = TextFieldController(
        ValidationType.POSTCODE_MANUAL_ADDRESS, postcodeField, postcodeLayout, postcodeKey,
        postcodeValidatorHelper, postcodeFormatter
    )

    private val postcodeSearchButton: TextView? = view.findViewById(ViewIds.postcodeSearchButton)
    private val postcodeSearchLabelKey = Localizer.getString(
        if (UserDataMapper.isEircodeMarket()) "TXTMOB_Search_by_Eircode" else "TXTMOB_Search_by_Postcode",
    )

    /**
     * Binds under key "addressLine1". Pre-fill prefers the saved r2dData value, but not while
     * mobile authentication is pending; in that case fillFromAddress writes r2dData values later
     * in onVisibilityChanged. Otherwise the profile street is used, and with neither present the
     * field is left as it is.
     */
    private fun bindAddressLine1() {
        addressLine1Validator.attach(
            TextFieldController.Binding.Target.Address,
            "addressLine1",
            r2dData(),
        )
        addressLine1Field?.let { field ->
            if (StringUtils.hasText(r2dData()?.addressLine1) && !isMobileAuthenticationPending()) {
                field.setText(r2dData()?.addressLine1)
            } else {
                val userInfo = MfRAMService.getInstance().userInfo
                if (StringUtils.hasText(userInfo?.street)) {
                    field.setText(
                        StringUtils.nullToEmpty(MfRAMService.getInstance().userInfo?.street)
                    )
                }
            }
        }
    }

    /**
     * Same fallback as the street line, except that the saved house number is used even while
     * mobile authentication is pending.
     */
    private fun bindHouseNumber() {
        houseNumberValidator.attach(
            TextFieldController.Binding.Target.Address,
            "houseNumber",
            r2dData(),
        )
        houseNumberField?.let { field ->
            if (StringUtils.hasText(r2dData()?.houseNumber)) {
                field.setText(r2dData()?.houseNumber)
            } else {
                val userInfo = MfRAMService.getInstance().userInfo
                if (StringUtils.hasText(userInfo?.houseNumber)) {
                    field.setText(
                        StringUtils.nullToEmpty(MfRAMService.getInstance().userInfo?.houseNumber)
                    )
                }
            }
        }
    }

    /**
     * Same pattern as bindAddressLine1, for key "streetName", with the profile streetName as
     * fallback.
     */
    private fun bindStreetName() {
        streetNameValidator.attach(
            TextFieldController.Binding.Target.Address,
            "streetName",
            r2dData(),
        )
        streetNameField?.let { field ->
            if (StringUtils.hasText(r2dData()?.streetName) && !isMobileAuthenticationPending()) {
                field.setText(r2dData()?.streetName)
            } else {
                val userInfo = MfRAMService.getInstance().userInfo
                if (StringUtils.hasText(userInfo?.streetName)) {
                    field.setText(
                        StringUtils.nullToEmpty(MfRAMService.getInstance().userInfo?.streetName)
                    )
                }
            }
        }
    }

    /**
     * Attaches the postcode under the helper's binding target, with onPostcodeLookupChanged on
     * each text change. It then sets a monospace font, installs the prefix-aware watcher and
     * pre-fills from r2dData or the profile zipCode. Pre-fill goes through setPostcodeText, so
     * nothing is written while postcodeError is set.
     */
    private fun setupPostcodeField() {
        postcodeValidator.attach(
            postcodeValidatorHelper.bindingTarget(),
            "postCode",
            r2dData(),
            onTextChanged = { onPostcodeLookupChanged() },
        )
        postcodeField?.let {
            it.typeface = Typeface.MONOSPACE
            // Long-press, and with it the paste menu, is only allowed when no postcode prefix is
            // configured.
            it.isLongClickable = postcodeConfig.prefix == null
            it.addTextChangedListener(object : PostcodeTextWatcher(postcodeField, postcodeConfig, {
                postcodeConfig.prefix
            }) {
                // Called by the watcher with the current text and an index. In Eircode markets,
                // once the text differs from the config's initial text, the address, region and
                // city hints are redrawn without animation. In prefix markets the first i
                // characters are kept as previousPostcode; for example our "D02X" with i 3 stores
                // "D02".
                override fun onPostcodeChanged(our: String, i: Int) {
                    val condition = our == initialText(postcodeConfig)

                    if (UserDataMapper.isEircodeMarket() && !condition) {
                        addressLine1Layout?.let { layout ->
                            refreshFieldHint(layout, addressLine1Key, animate = false)
                        }
                        regionLayout?.let { layout ->
                            refreshFieldHint(layout, regionKey, animate = false)
                        }
                        cityLayout?.let { layout ->
                            refreshFieldHint(layout, cityKey, animate = false)
                        }
                    }

                    // The bound check keeps substring from throwing when i runs past the text.
                    if (UserDataMapper.isPostcodePrefixMarket() && i <= our.length) {
                        previousPostcode = our.substring(0, i)
                    }
                }
            })
            // The postcode can be hidden only in registration, and never in the change-address
            // flow.
            if (Environment.isRegistrationFlow() && flowType() != R2DFlow.ChangeAddress) {
                postcodeLayout?.visibility = if (AppConfig.instance.isAddressPostcodeHiddenEnabled) View.GONE else View.VISIBLE
            }
            if (StringUtils.hasText(r2dData()?.postcode)) {
                setPostcodeText(r2dData()?.postcode ?: "")
            } else {
                val userInfo = MfRAMService.getInstance().userInfo
                if (StringUtils.hasText(userInfo?.zipCode)) {
                    setPostcodeText(
                        MfRAMService.getInstance().userInfo?.zipCode ?: ""
                    )
                }
            }
        }
    }

    /**
     * Returns early only when both prefix and pattern are null or blank; for example prefix "" and
     * pattern null does nothing. When either one is set, the cursor is moved to the end after
     * every change.
     */
    private fun onPostcodeLookupChanged() {
        val prefix = postcodeConfig.prefix
        if (prefix == null || prefix.isBlank()) {
            val pattern = postcodeConfig.pattern
            if (pattern == null || pattern.isBlank()) {
                return
            }
        }
        postcodeField?.let { ViewHelper.moveCursorToEnd(it) }
    }

    /**
     * Binds key "region". A saved region is shown as text; otherwise the profile stateCode is
     * resolved to a province name. The field is then made non-editable, because choices come only
     * from the picker opened by tapping the layout or the field.
     */
    private fun setupRegionField() {
        regionValidator.attach(
            TextFieldController.Binding.Target.Address,
            "region",
            r2dData(),
        )
        regionField?.let { field ->
            if (StringUtils.hasText(r2dData()?.region)) {
                field.setText(r2dData()?.region)
            } else {
                val userInfo = MfRAMService.getInstance().userInfo
                if (StringUtils.hasText(userInfo?.stateCode)) {
                    selectProvinceByCode(
                        MfRAMService.getInstance().userInfo?.stateCode
                    )
                }
            }
            ViewHelper.makeNonEditable(field)
        }

        // Click listener to open the province picker
        val listener = View.OnClickListener { view -> openProvincePicker(view) }
        regionLayout?.setOnClickListener(listener)
        regionField?.setOnClickListener(listener)
    }

    /**
     * Both views are disabled before the picker is shown, so further taps do nothing until the
     * first lambda passed to present turns them back on.
     */
    private fun openProvincePicker(view: View) {
        regionLayout?.isEnabled = false
        regionField?.isEnabled = false
        ProvinceChoiceFragment.present(
            {
                regionLayout?.isEnabled = true
                regionField?.isEnabled = true
            },
            ProvinceChoice.Scope.ALL,
            r2dData = r2dData(),
        )
    }

    /**
     * Binds key "townCity". When the postcode is hidden, the city layout is re-constrained to span
     * the container below cityTopAnchor. The field is pre-filled from r2dData town or the profile
     * city. With city lookup on, it becomes picker-only.
     */
    private fun setupTownCityField() {
        cityValidator.attach(
            TextFieldController.Binding.Target.Address,
            "townCity",
            r2dData(),
        )
        if (AppConfig.instance.isAddressPostcodeHiddenEnabled) {
            addressContainer?.let {
                ConstraintBuilder().forView(ViewIds.cityLayout, it)
                    .startToStartOf(ConstraintBuilder.parentId())
                    .endToEndOf(ConstraintBuilder.parentId())
                    .topToBottomOf(ViewIds.cityTopAnchor)
                    .commit()
            }
        }
        cityField?.let { field ->
            if (StringUtils.hasText(r2dData()?.town)) {
                field.setText(r2dData()?.town)
            } else {
                val userInfo = MfRAMService.getInstance().userInfo
                if (StringUtils.hasText(userInfo?.city)) {
                    field.setText(
                        StringUtils.nullToEmpty(MfRAMService.getInstance().userInfo?.city)
                    )
                }
            }
        }

        // Handle city lookup if enabled
        if (isCityLookupEnabled()) {
            cityField?.let { ViewHelper.makeNonEditable(it) }
            val listener = View.OnClickListener { view ->
                openCityPicker(view)
            }
            // Province must be resolved first, because updateSelectedCity reads selectedProvince's
            // code for its lookup.
            updateSelectedProvince()
            updateSelectedCity()
            cityLayout?.setOnClickListener(listener)
            cityField?.setOnClickListener(listener)
        }
    }

    /**
     * Country comes from the selected country ISO, falling back to the profile country code, and
     * may be null if neither is set. restoreCityText runs right after present and rewrites the
     * field from the current selected city.
     */
    private fun openCityPicker(view: View) {
        cityLayout?.isEnabled = false
        cityField?.isEnabled = false
        val countryISO = MfRAMService
            .getInstance().selectedCountryISO ?:
        MfRAMService.getInstance().userInfo?.countryCode

        CityChoiceFragment.present(
            countryISO,
            {
                cityLayout?.isEnabled = true
                cityField?.isEnabled = true
            },
        )
        restoreCityText()
    }

    /**
     * Enables Next and writes the current fields into r2dData before the dialog opens, so the
     * dialog receives current data with addressId cleared. Postcode-search builds use a bottom
     * sheet; others use a dialog fragment under the configured tag. Both are given the address
     * listener through a WeakReference and dismiss the keyboard in their trailing lambda.
     */
    private fun showAddressSuggestions(
        suggestedAddresses: List<Address.AddressDetails>,
        address: String
    ) {
        widgetListener()?.setNextButtonEnabled(true)

        saveFieldsToData()

        if (Environment.isPostcodeSearchEnabled()) {
            ConfirmAddressBottomSheetDialog(
                r2dData(),
                suggestedAddresses,
                address,
                WeakReference(addressListener()),
            ) {
                DialogHelper.dismissKeyboard(hostFragment())
            }.show()
        } else {
            ConfirmAddressDialog(
                r2dData(),
                suggestedAddresses,
                address,
                WeakReference(addressListener()),
            ) {
                DialogHelper.dismissKeyboard(hostFragment())
            }.show(hostFragment(), AppConfig.confirmAddressDialogTag())
        }
    }

    /**
     * Set when a server check starts and cleared in its callback, so repeated submits while a
     * request is in flight are ignored.
     */
    private var isSubmitting = false
    /**
     * Read from the helper during construction, before bindData or any watcher can use it.
     */
    private val postcodeConfig: MfPostcodeValidationConfig = postcodeValidatorHelper.config
    private fun validateAddressWithServer() {
        if (isSubmitting) {
            return
        }

        isSubmitting = true
        // True when any controller in the current market's list has an empty edit text.
        var emptyField = getValidatedFields()
            .any { controller ->
                controller.editText()?.text?.isEmpty() == true
            }
        // In Eircode markets any empty field sends an empty address string, so only the postcode
        // is checked.
        val address = if (UserDataMapper.isEircodeMarket() && emptyField) {
            ""
        } else {
            buildEnteredAddressString()
        }
        val postcode = normalizePostcode(postcodeField?.text?.toString() ?: "null")
        // Passes the checkRequiredFields result as the third argument; in Eircode markets this is
        // postcode validity.
        val notApplicable = checkRequiredFields()
        // Both the show and the hide calls are posted to the main thread, so the loader works
        // whichever thread the callback arrives on.
        MainThreadRunner.post {
            LoadingController.show()
        }
        AddressService.validateAddress(
            address, postcode,
            notApplicable,
            null,
            object : ResultCallback {
                override fun callback(
                    o1: Any?,
                    o2: Any?,
                    e: Error?
                ) {
                    MainThreadRunner.post {
                        LoadingController.hide()
                    }
                    isSubmitting = false
                    // An Address result supplies the server's suggestions and entered text. Any
                    // other result, including a null one, still opens the dialog, with no
                    // suggestions and the locally built address string; the Error argument is not
                    // read.
                    if (o2 is Address) {
                        showAddressSuggestions(
                            o2.suggestedAddresses,
                            o2.enteredAddress,
                        )
                    } else {
                        showAddressSuggestions(
                            emptyList(),
                            address = buildEnteredAddressString(),
                        )
                    }
                }
            }
        )
    }

    private fun loadLoqateAddress(addressId: String) {
        AddressService.getLoqateAddress(addressId, object : ResultCallback {
            override fun callback(o1: Any?, o2: Any?, e: Error?) {
                if (UserDataMapper.isStreetAndNumberMarket() && o2 is LoqateFullAddress) {
                    streetNameField?.apply {
                        requestFocus()
                        setText(o2.street?.takeIf { it.isNotBlank() } ?: "")
                    }

                    houseNumberField?.apply {
                        requestFocus()
                        setText(o2.buildingNumber?.takeIf { it.isNotBlank() } ?: "")
                    }
                } else if (o2 is LoqateFullAddress) {
                    addressLine1Field?.apply {
                        requestFocus()
                        setText(o2.streetAddress?.takeIf { it.isNotBlank() } ?: "")
                    }
                }

                (o2 as? LoqateFullAddress)?.let { loqate ->
                    cityField?.apply {
                        requestFocus()
                        setText(loqate.city?.takeIf { it.isNotBlank() } ?: "")
                        // The looked-up city is also stored through the base class, in addition to
                        // being shown in the field.
                        R2DFormWidget.storeLookupCity(loqate.city)
                    }
                    regionField?.apply {
                        requestFocus()
                        setText(loqate.provinceName?.takeIf { it.isNotBlank() } ?: "")
                    }
                }
                (o2 as? LoqateFullAddress)?.let { loqate ->
                    postcodeField?.let { postcodeField ->
                        val data = r2dData()
                        // The postcode is only overwritten when data exists and has no
                        // postcodeError; setPostcodeText checks the same flag again.
                        if (data != null && !data.postcodeError) {
                            postcodeField.apply {
                                requestFocus()
                                setPostcodeText(loqate.postalCode?.takeIf { it.isNotBlank() } ?: "")
                            }
                        }
                    }
                }

                if (readyToProceed()) {
                    widgetListener()?.moveForward(true) {
                        clearPostcodeConfirmation()
                    }
                }
            }
        })
    }


    /**
     * Returns true when the fields are valid and the address is unchanged or already confirmed. If
     * the fields are valid and confirmation is explicitly false, a server check starts and false
     * is returned. The exception is pending mobile authentication with authenticated validation
     * off, which returns true without a check. A null confirmation or invalid fields returns
     * false.
     */
    override fun validateAndSubmit(): Boolean {
        val isVisible = validateFields()
        val hasAddressChanged = hasAddressChanged()
        val isAddressConfirmed = r2dData()?.isManualAddressConfirmed
        setFieldsValid(isVisible)
        // && binds tighter than ||, so this reads as (valid and unchanged) or (valid and
        // confirmed).
        if (isVisible && !hasAddressChanged ||
            isVisible && isAddressConfirmed == true) {
            return true
        }
        if (isVisible && isAddressConfirmed == false) {
            if (!isMobileAuthenticationPending() || AppConfig.isAuthenticatedAddressValidationEnabled()) {
                validateAddressWithServer()
                return false
            }
            return true
        }
        return false
    }

    /**
     * Compares the string built from the fields with the one built from the profile. Both end with
     * the country name, so a difference in any text part counts as a change.
     */
    private fun hasAddressChanged(): Boolean {
        return buildEnteredAddressString() != buildProfileAddressString()
    }

    /**
     * In Eircode markets a valid postcode passes at once. Otherwise the selected province code
     * must be valid; if it is not, the keyboard is dismissed and false is returned without calling
     * the base check.
     */
    override fun canContinue(showErrors: Boolean): Boolean {
        if (UserDataMapper.isEircodeMarket() && checkRequiredFields()) {
            return true
        }
        return if (ProvinceValidator.isValidCode(MfRAMService.getInstance().selectedProvince?.code)) {
            super.canContinue(showErrors)
        } else {
            DialogHelper.dismissKeyboard(hostFragment())
            false
        }
    }

    override fun validateRequiredInputs(): Boolean {
        if (UserDataMapper.isStreetAndNumberMarket()) {
            if (!StringUtils.hasText(streetNameField?.text?.toString())) {
                streetNameField?.requestFocus()
                KeyboardUtils.showKeyboard(streetNameField)
            }
        }

        if (!UserDataMapper.isStreetAndNumberMarket()) {
            if (!StringUtils.hasText(addressLine1Field?.text?.toString())) {
                addressLine1Field?.requestFocus()
                KeyboardUtils.showKeyboard(addressLine1Field)
                return true
            }
        }

        // A blank postcode takes focus and ends the check before the base class runs.
        if (!AppConfig.instance.isAddressPostcodeHiddenEnabled &&
            !StringUtils.hasText(postcodeField?.text?.toString())) {
            postcodeField?.requestFocus()
            return true
        }

        return super.validateRequiredInputs()
    }

    private fun checkRequiredFields(): Boolean {
        if (UserDataMapper.isEircodeMarket()) {
            val postcodeText = postcodeField?.text.toString()

            return postcodeValidatorHelper
                .validate(postcodeText)
                .isValid
        }

        val fields = arrayOf(
            if (!UserDataMapper.isStreetAndNumberMarket())
                addressLine1Field?.text?.isBlank() else null,
            if (UserDataMapper.isStreetAndNumberMarket())
                streetNameField?.text?.isBlank() else null,
            if (UserDataMapper.isStreetAndNumberMarket())
                houseNumberField?.text?.isBlank() else null,
            cityField?.text?.isBlank(),
            postcodeField?.text?.isNotBlank()
        )

        // Spreading into listOfNotNull drops the nulls; none { it != true } is then an "all true"
        // check, which is also true for an empty list.
        return listOfNotNull(*fields)
            .none { it != true }
    }

    /**
     * The street-and-number check comes first, so a market with both flags gets the five-field
     * list. No-region markets leave the region out, and the default list drops the postcode when
     * it is hidden.
     */
    override fun getValidatedFields(): List<TextFieldController> {
        return if (UserDataMapper.isStreetAndNumberMarket()) {
            listOf(
                streetNameValidator,
                houseNumberValidator,
                cityValidator,
                regionValidator,
                postcodeValidator,
            )
        } else if (UserDataMapper.isNoRegionMarket()) {
            listOf(
                addressLine1Validator,
                cityValidator,
                postcodeValidator,
            )
        } else listOfNotNull(
            addressLine1Validator,
            cityValidator,
            regionValidator,
            if (AppConfig.instance.isAddressPostcodeHiddenEnabled) null else postcodeValidator,
        )
    }

    /**
     * The base bind runs first, then the field setups, all of which read r2dData(). Postcode setup
     * comes first so the watcher and previousPostcode are in place before anything else. Region
     * setup comes before town/city setup, whose province and city lookups follow. afterBind runs
     * last, once every field is filled.
     */
    override fun bindData(json: JsonObject, position: Int) {
        super.bindData(json, position)
        KeyboardUtils.hideKeyboard(addressContainer)
        updateFieldVisibility()
        postcodeSearchButton?.visibility = if (Environment.isPostcodeSearchEnabled()) View.VISIBLE else View.GONE
        postcodeSearchButton?.let {
            it.text = postcodeSearchLabelKey
            it.setOnClickListener { view -> onPostcodeSearchClick(view) }
        }
        setupPostcodeField()
        bindAddressLine1()
        bindStreetName()
        bindHouseNumber()
        setupRegionField()
        setupTownCityField()
        countryPicker?.setHostFragment(hostFragment())
        if(Environment.isRegistrationFlow()) {
            setupLayoutConstraints()
        }
        // The change-address flow relabels the action button as an apply action.
        if (flowType() == R2DFlow.ChangeAddress)
            widgetListener()?.overrideActionButtonText(
                Localizer.getText(
                    "TXTCLI_Apply__forChanges",
                )
            )
        super.afterBind()
    }

    /**
     * On show: this re-fills from r2dData when authentication is pending, restores the province
     * and city text, and applies any pending Loqate id. It may move forward at once and links the
     * input chain. On hide: a changed address is written to r2dData, unless it is already
     * confirmed or authentication is pending.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        if (isVisible) {
            if (isMobileAuthenticationPending()) {
                fillFromAddress()
            }
            if (shouldShowFlipButton()) {
                widgetListener()?.withFlipButton(flipButtonText(), flipButtonAction())
            }
            updateFieldVisibility()


            postcodeSearchButton?.text = postcodeSearchLabelKey

            restoreSelectedProvince()
            restoreCityText()

            if (!isMobileAuthenticationPending()) {
                r2dData()?.apply {
                    addressId?.let {
                        // The postcode is cleared before the lookup, so an old value does not stay
                        // once the Loqate result arrives.
                        setPostcodeText("")
                        loadLoqateAddress(it)
                        // The id is cleared right after the request starts, so a later visibility
                        // change does not load it again.
                        addressId = null
                    }
                }
            }

            addressLine1Field?.let { field -> NativeAppHelper.applyInputFilters(field) }
            cityField?.let { field -> NativeAppHelper.applyInputFilters(field) }

            if (readyToProceed()) {
                widgetListener()?.moveForward(true) {
                    clearPostcodeConfirmation()
                }
            }
            widgetListener()?.setNextButtonEnabled(true)
            val address1 = addressLine1Field
            val city = cityField
            val postcode = postcodeField
            val houseNumber = houseNumberField
            val region = regionField
            // The chain is linked only when all five views exist; layouts missing any of them get
            // no chain.
            if (address1 != null && city != null && postcode != null &&
                houseNumber != null && region != null) {
                InputChainHelper.link(address1, city, postcode, houseNumber, region)
            }
            refreshFields()

        } else {
            if (hasAddressChanged()) {
                val isConfirmed = r2dData()?.isManualAddressConfirmed ?: false
                if (isConfirmed || isMobileAuthenticationPending()) {
                    return
                }
                saveFieldsToData()
            }
        }
    }

    /**
     * Both the config switch and the per-session authenticationRequested flag must be on.
     */
    private fun isMobileAuthenticationPending(): Boolean {
        return AppConfig.isAddressAuthenticationEnabled()
                && r2dData()?.authenticationRequested == true
    }

    private fun shouldShowFlipButton(): Boolean {
        return AppConfig.isFlipButtonEnabled()
                && flowType() != R2DFlow.ChangeAddress
    }

    /**
     * Writes r2dData values straight into the fields. Unlike setPostcodeText, it ignores
     * postcodeError, and a null value is passed through as is.
     */
    private fun fillFromAddress() {
        postcodeField?.setText(r2dData()?.postcode)
        addressLine1Field?.setText(r2dData()?.addressLine1)
        cityField?.setText(r2dData()?.town)
    }

    /**
     * Clears addressId, then copies each non-blank field into r2dData. A blank field keeps the
     * previously stored value. Region is always overwritten with the selected province name, which
     * is null when none is selected. The postcode is stored in normalized form, and postcodeError
     * is reset.
     */
    private fun saveFieldsToData() {
        r2dData()?.apply {
            addressId = null
            if (UserDataMapper.isStreetAndNumberMarket()) {
                if (StringUtils.hasText(streetNameField?.text?.toString())) {
                    streetName = streetNameField?.text?.toString()
                }
                if (StringUtils.hasText(houseNumberField?.text?.toString())) {
                    houseNumber = houseNumberField?.text?.toString()
                }
            } else {
                if (StringUtils.hasText(addressLine1Field?.text?.toString())) {
                    addressLine1 = addressLine1Field?.text?.toString()
                }
            }
            // Region comes from the MfRAMService selection rather than from regionField's text.
            region = MfRAMService.getInstance().selectedProvince?.name
            if (StringUtils.hasText(cityField?.text?.toString())) {
                town = cityField?.text?.toString()
            }
            if (StringUtils.hasText(postcodeField?.text?.toString())) {
                postcode = normalizePostcode(postcodeField?.text?.toString() ?: "")
            }
            postcodeError = false
        }
    }


    /**
     * Written only by the postcode watcher in prefix markets; normalizePostcode returns it there.
     */
    private var previousPostcode = ""
    /**
     * Outside prefix markets, returns the formatted input. In prefix markets the argument is
     * ignored and the watcher's last stored value is returned, so with previousPostcode "D02"
     * every call gives "D02".
     */
    private fun normalizePostcode(our: String): String {
        val formattedPostcode = StringUtils.formatPostcode(our)
        return if (UserDataMapper.isPostcodePrefixMarket()) {
            previousPostcode
        } else {
            formattedPostcode
        }
    }

    /**
     * Does nothing when there is no data or a postcode error is flagged; otherwise sets the text
     * and puts the cursor at its end.
     */
    private fun setPostcodeText(postcode: String) {
        r2dData()?.let { data ->
            if (!data.postcodeError) {
                postcodeField?.let {
                    it.setText(postcode)
                    it.setSelection(it.length())
                }
            }
        }
    }

    private fun getUserCountryCode(): String {
        return MfRAMService.getInstance().userInfo?.countryCode ?: ""
    }

    /**
     * Matches case-insensitively against each province code; a null code is compared as an empty
     * string. With no match the field keeps its current text.
     */
    private fun selectProvinceByCode(code: String?) {
        val province = ProvinceUtils.provinces()
            .find { (it as Province).code
                .equals(StringUtils.nullToEmpty(code), ignoreCase = true) } as Province?

        if (province != null) {
            regionField?.setText(province.name)
        }
    }

    /**
     * The saved r2dData region wins, even when it is an empty string. Only when it is null is the
     * profile stateCode used, and an empty code becomes null. Whatever findProvince returns,
     * including null, replaces the current selection.
     */
    private fun updateSelectedProvince() {
        val province = r2dData()?.region
        val provCode = MfRAMService.getInstance().userInfo?.stateCode ?: ""

        MfRAMService.getInstance()
            .selectedProvince = LocationRepository.findProvince(
            province ?: if (provCode.isEmpty()) {
                null
            } else {
                provCode
            })
    }

    /**
     * Same precedence as the province: saved town, then a non-empty profile city, then null. The
     * lookup is scoped by the profile country code and the currently selected province code.
     */
    private fun updateSelectedCity() {
        val city = r2dData()?.town
        val cityUserInfo = MfRAMService.getInstance().userInfo?.city ?: ""

        MfRAMService.getInstance()
            .setSelectedCity(
                LocationRepository.findCity(
                    city ?: if (cityUserInfo.isEmpty()) {
                        null
                    } else {
                        cityUserInfo
                    },
                    MfRAMService.getInstance().userInfoCountryCode,
                    MfRAMService.getInstance().selectedProvince?.code,
                ),
            )
    }

    private fun updateFieldVisibility() {
        addressLine1Layout?.visibility = if (UserDataMapper.isStreetAndNumberMarket()) View.GONE else View.VISIBLE
        streetNameLayout?.visibility = if (UserDataMapper.isStreetAndNumberMarket()) View.VISIBLE else View.GONE
        streetNameContainer?.visibility = if (UserDataMapper.isStreetAndNumberMarket()) View.VISIBLE else View.GONE
        houseNumberLayout?.visibility = if (UserDataMapper.isStreetAndNumberMarket()) View.VISIBLE else View.GONE
        regionLayout?.visibility = if (isRegionEnabled()) View.VISIBLE else View.GONE
        postcodeSearchButton?.visibility = if (Environment.isPostcodeSearchEnabled()) View.VISIBLE else View.GONE
        countryContainer?.visibility = if (isRegionEnabled()) View.VISIBLE else View.GONE
    }

    private fun getSelectedCityOrNull(): City? {
        return MfRAMService.getInstance().selectedCity
    }

    /**
     * Only used with city lookup. Shows the selected city's name when it is non-blank, else the
     * profile city, else an empty string.
     */
    private fun restoreCityText() {
        if (isCityLookupEnabled()) {
            cityField?.setText(
                (if (getSelectedCityOrNull() != null
                    && getSelectedCityOrNull()?.name?.isNotBlank() == true
                ) {
                    getSelectedCityOrNull()?.name
                } else {
                    MfRAMService.getInstance().userInfo?.city
                })
                    ?: "" // If a city is not selected & there is no user city, display an empty string
            )
        }
    }

    /**
     * First drops a selected province that does not belong to the profile country. Then, if that
     * country has provinces, shows the one matching the selected code or, failing that, the
     * profile stateCode.
     */
    private fun restoreSelectedProvince() {
        if (isRegionEnabled()) {
            val shouldClearProvince = !ProvinceUtils.isProvinceInCountry(
                getUserCountryCode(),
                MfRAMService.getInstance().selectedProvince,
            )

            if (shouldClearProvince) {
                MfRAMService.getInstance().selectedProvince = null
            }

            val provinces = ProvinceUtils.provinces(
                getUserCountryCode()
            )

            if (provinces.isNotEmpty()) {
                val province = MfRAMService.getInstance().selectedProvince?.code
                    ?: MfRAMService.getInstance().userInfo?.stateCode

                selectProvinceByCode(province)
            }
        }
    }

    private fun setupLayoutConstraints() {
        if (!isRegionEnabled() && Environment.isSideBySidePostcodeLayout() && addressContainer != null) {
            if (flowType() == R2DFlow.ChangeAddress) return
            ConstraintBuilder()
                .forView(ViewIds.cityLayout, addressContainer)
                .startToStartOf(ConstraintBuilder.parentId())
                .endToStartOf(ViewIds.cityPostcodeDivider)
                .topToBottomOf(ViewIds.addressLine1Layout)
                .commit()

            ConstraintBuilder()
                .forView(ViewIds.postcodeLayout, addressContainer)
                .startToEndOf(ViewIds.cityPostcodeDivider)
                .endToEndOf(ConstraintBuilder.parentId())
                .topToBottomOf(ViewIds.addressLine1Layout)
                .commit()
        }
    }

    /**
     * Resets both manual-confirmation flags and the mobile authentication flag in r2dData; called
     * after moveForward.
     */
    fun clearPostcodeConfirmation() {
        r2dData()?.manualAddressSuggestedConfirmed = false
        r2dData()?.manualAddressEnteredConfirmed = false
        r2dData()?.mobileNumberAuthenticated = false
    }

    /**
     * Returns true when r2dData marks the manual address as confirmed. It returns false when the
     * data is absent or the flag is not true.
     */
    fun readyToProceed(): Boolean {
        val data = r2dData()
        if (data != null && data.mobileNumberAuthenticated
            && r2dData()?.isManualAddressConfirmed == true
            && Environment.isRegistrationFlow()) {
            return true
        }
        return r2dData()?.isManualAddressConfirmed == true
    }

    /**
     * Joins the visible fields with spaces, then adds the country name. For example, street "Main
     * St", number "12", city "Leeds" and region off give "Main St 12 Leeds ", then the postcode
     * after normalizePostcode, then the country name from ProvinceUtils. hasAddressChanged and the
     * server check both use this string.
     */
    private fun buildEnteredAddressString(): String {
        val builder = StringBuilder()

        if (UserDataMapper.isStreetAndNumberMarket()) {
            appendFieldText(
                builder,
                streetNameField,
            )
            appendFieldText(
                builder,
                houseNumberField,
            )
        } else {
            appendFieldText(
                builder,
                addressLine1Field,
            )
        }
        appendFieldText(
            builder,
            cityField,
        )
        if(isRegionEnabled()) {
            appendFieldText(
                builder,
                regionField,
            )
        }
        val postcodeText = postcodeField?.text?.toString() ?: ""
        val postcode = normalizePostcode(postcodeText)

        // A postcode equal to the configured prefix counts as empty, so a field holding only the
        // fixed prefix adds nothing.
        if (postcode.isNotBlank() && postcode != postcodeConfig.prefix) {
            builder.append("$postcode ")
        }

        val countryCode = MfRAMService.getInstance().userInfo?.countryCode
        countryCode?.let { builder.append(ProvinceUtils.countryName(it)) }
        return builder.toString()
    }

    /**
     * Mirrors buildEnteredAddressString using profile values. The region name comes from
     * AddressService by state code. zipCode is appended as stored, while the entered side goes
     * through normalizePostcode, so the two strings match only when those two postcode forms
     * agree.
     */
    private fun buildProfileAddressString(): String {
        val builder = StringBuilder()
        val info = MfRAMService.getInstance().userInfo

        if (UserDataMapper.isStreetAndNumberMarket()) {
            appendValue(builder, info?.streetName)
            appendValue(builder, info?.houseNumber)
        } else {
            appendValue(builder, info?.street)
        }
        appendValue(builder, info?.city)
        if(isRegionEnabled()) {
            appendValue(builder, AddressService.regionName(isRegionEnabled(), info?.stateCode))
        }
        appendValue(builder, info?.zipCode)

        info?.countryCode?.let { builder.append(ProvinceUtils.countryName(it)) }

        return builder.toString()
    }

    /**
     * Records a "postCode" analytics event, then asks the address listener to show the postcode
     * search.
     */
    private fun onPostcodeSearchClick(view: View) {
        AnalyticsTracker.trackEvent("postCode")
        addressListener()?.displayPostcodeAddress()
    }

    /**
     * Before leaving, an unconfirmed, changed address is written to r2dData, in registration or
     * while editing. The base handler runs in every case.
     */
    override fun onBeforeLeave() {
        val isConfirmed = r2dData()?.isManualAddressConfirmed ?: false
        if (
            (Environment.isRegistrationFlow() || isEditing())
            && !isConfirmed
            && (r2dData() != null)
            && hasAddressChanged()) {
            saveFieldsToData()
        }
        super.onBeforeLeave()
    }
}
