/*
 * Drives a form step where the user enters 24-hour, 7-day and 30-day deposit limits, can type them
 * in a second currency, or can opt out with a no-limits switch. Text watchers on the three inputs
 * call periodListener. It stores the raw text for the active currency and an amount parsed into
 * the limits currency in the shared data from getR2DData. validateLimits checks each period
 * against its min, its max and the longer periods, and stops at the first failure.
 * validateAllLimits then checks required periods and ordering, and validateAndSave runs the two in
 * that order. bindView must run first, because it wires the switch, the currency buttons and the
 * watchers before refreshInputs fills the fields.
 */
package com.elmedor

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.elmedor.casinog.fragments.MfMessageBoxFragment
import com.elmedor.casinog.fragments.dialogs.DepositLimitsExplainedBottomSheetDialog
import com.elmedor.casinog.fragments.dialogs.DepositLimitsExplainedDialog
import com.elmedor.casinog.models.r2d.DepositLimitInfo
import com.elmedor.casinog.models.r2d.DepositLimits
import com.elmedor.casinog.utils.HtmlUtils
import com.elmedor.casinog.views.MfErrorView
import com.elmedor.mpbba.api.Navigator
import com.elmedor.mpbba.api.components.MessageBoxFragment
import com.elmedor.mpsrv.Translation
import com.elmedor.mf.MfCashier
import com.elmedor.mf.MfCurrency
import com.elmedor.mf.MfFormatter
import com.elmedor.mf.MoneyUtils

/**
 * Form field that owns the three limit inputs, the currency selector and the no-limits switch. It
 * keeps its entries in the R2D data object so that they survive currency toggles and the switch
 * being turned on and off.
 */
class DepositLimitsFragment(
    view: View,
    tag: String,
    fragment: Fragment,
) : BaseFormField(view, tag, fragment) {

    /**
     * Static helpers, plus the enum that periodListener uses to pick which controller and which
     * stored slots belong to an edit.
     */
    companion object LimitFieldHelper {
        /**
         * Clears and disables a limit input while the no-limits switch is on; otherwise it enables
         * the input and restores the text stored for the active currency.
         */
        private fun setLimitField(view: TextInputEditText, disable: Boolean, storedValue: String) {
            view.isEnabled = !disable
            // The stored value is not touched here, so turning the switch off later brings the
            // previous entry back.
            val valueToShow = if (disable) "" else storedValue
            view.setText(valueToShow)
        }

        /**
         * Chooses the controller and the R2D fields that an edit is written to: Daily maps to the
         * 24 slots, Weekly to the 7 slots and Monthly to the 30 slots.
         */
        private enum class LimitPeriod {
            Daily,
            Weekly,
            Monthly,
        }
    }

    /**
     * Read once at construction. When it is null, visibility, prefill and every min/max check are
     * skipped, and validateLimits returns true.
     */
    private val depositLimits: DepositLimits? = LimitsService.getDepositLimits()

    /**
     * Used when useLocalCurrency is true. Amounts typed in it are converted into secondaryCurrency
     * before they are stored as numbers.
     */
    private val primaryCurrency = MfCashier.getCurrency()
    /**
     * The limits currency. Every parsed value and every amount in an error message is expressed in
     * it, whichever currency button is selected.
     */
    private val secondaryCurrency = LimitsService.getCurrency()

    private val dailyIL = view.findViewById<TextInputLayout?>(ViewIds.til_daily_limit)
    private val dailyEDIT = view.findViewById<TextInputEditText?>(ViewIds.et_daily_limit)
    /**
     * Localized label passed to applyFieldState whenever the daily layout's valid or invalid look
     * is refreshed.
     */
    private val dailyFocus = LocalizedStrings.getString("TXTCLI_24_hours")
    /**
     * Gives the daily controller this period's limit info. It also gets a reference to
     * currencyPrefix, so the prefix is read fresh each time it is used rather than fixed at
     * construction.
     */
    private val dailyValueSource = LimitValueSource(
        depositLimits?.dailyLimitInfo,
        this::currencyPrefix,
    )
    /**
     * Ties the daily edit text, its layout, its label and its value source to
     * FieldType.DEPOSIT_LIMITS_DAILY. getVisibleFields returns this controller only when the daily
     * info is visible.
     */
    private val dailyFieldController = FieldController(
        FieldType.DEPOSIT_LIMITS_DAILY,
        dailyEDIT,
        dailyIL,
        dailyFocus,
        dailyValueSource,
    )

    private val weeklyIL = view.findViewById<TextInputLayout?>(ViewIds.til_weekly_limit)
    private val weeklyEDIT = view.findViewById<TextInputEditText?>(ViewIds.et_weekly_limit)
    private val weeklyFocus = LocalizedStrings.getString("TXTCLI_7_days")
    private val weeklyValueSource = LimitValueSource(
        depositLimits?.weeklyLimitInfo,
        this::currencyPrefix,
    )
    /**
     * Same wiring as the daily controller, for the 7-day period.
     */
    private val weeklyFieldController = FieldController(
        FieldType.DEPOSIT_LIMITS_WEEKLY,
        weeklyEDIT,
        weeklyIL,
        weeklyFocus,
        weeklyValueSource,
    )

    private val monthlyIL = view.findViewById<TextInputLayout?>(ViewIds.til_monthly_limit)
    private val monthlyEDIT = view.findViewById<TextInputEditText?>(ViewIds.et_monthly_limit)
    private val monthlyFocus = LocalizedStrings.getString("TXTCLI_30_days")
    private val monthlyValueSource = LimitValueSource(
        depositLimits?.monthlyLimitInfo,
        this::currencyPrefix,
    )
    /**
     * Same wiring as the daily controller, for the 30-day period.
     */
    private val monthlyFieldController = FieldController(
        FieldType.DEPOSIT_LIMITS_MONTHLY,
        monthlyEDIT,
        monthlyIL,
        monthlyFocus,
        monthlyValueSource,
    )

    /**
     * Receives focus after refreshInputs, but only while this page is current, so that no limit
     * input is left focused after its text is rewritten.
     */
    private val firstFocusTarget = view.findViewById<EditText?>(ViewIds.et_focus_target)
    private val noLimitsLayout = view.findViewById<LinearLayout?>(ViewIds.ll_no_limits)
    private val noLimitText = view.findViewById<TextView?>(ViewIds.tv_no_limits)
    private val noLimitSwitch = view.findViewById<SwitchCompat?>(ViewIds.switch_no_limits)
    private val currencyType1 = view.findViewById<TextView?>(ViewIds.tv_currency_local)
    /**
     * Row that holds the no-limits switch. bindView hides it in restricted markets unless the user
     * is exempt.
     */
    private val rlNoLimits = view.findViewById<RelativeLayout?>(ViewIds.rl_no_limits)
    private val explain = view.findViewById<TextView?>(ViewIds.tv_limits_explained)
    private val currencyType2 = view.findViewById<TextView?>(ViewIds.tv_currency_account)
    /**
     * Currency toggle row. It is shown only when the two currencies differ and the app config
     * allows limits in the local currency.
     */
    private val currencyLayout = view.findViewById<LinearLayoutCompat?>(ViewIds.ll_currency_selector)
    private val errorView = view.findViewById<MfErrorView?>(ViewIds.error_view)

    /**
     * True means inputs are typed and shown in primaryCurrency. The default is false, and bindView
     * sets it after comparing the currencies and reading the app config.
     */
    private var useLocalCurrency = false
    /**
     * Anonymous object, so its internal method can be reached through this private val. Every
     * watcher and refreshLimitViews call it after a period's text may have changed.
     */
    private val periodListener = object {
        internal fun onPeriodChanged(period: LimitFieldHelper.LimitPeriod) {
            // Picks the controller only to check that its edit text exists; the value itself comes
            // from getInputValue.
            val currentField = when (period) {
                LimitFieldHelper.LimitPeriod.Daily -> dailyFieldController
                LimitFieldHelper.LimitPeriod.Weekly -> weeklyFieldController
                LimitFieldHelper.LimitPeriod.Monthly -> monthlyFieldController
            }

            // A period whose input is missing from the layout writes nothing to the R2D data, so
            // its values stay null and the validators treat them as empty (-1) or fall back to max
            // limits.
            if (currentField.getEditText() == null) return

            val value = currentField.getInputValue()
            // While the switch is on, or when there is no switch (null), the stored strings are
            // left alone. This lets refreshEnabledState blank the inputs without losing the user's
            // entries.
            if (noLimitSwitch?.isChecked == false) {
                val r2dData = getR2DData()
                // Text is kept separately for each currency, so that toggling currency restores
                // what was typed in that currency instead of the other one's number.
                if (useLocalCurrency) {
                    when (period) {
                        LimitFieldHelper.LimitPeriod.Daily -> r2dData?.depositLimitLocal24 = value
                        LimitFieldHelper.LimitPeriod.Weekly -> r2dData?.depositLimitLocal7 = value
                        LimitFieldHelper.LimitPeriod.Monthly -> r2dData?.depositLimitLocal30 = value
                    }
                } else {
                    when (period) {
                        LimitFieldHelper.LimitPeriod.Daily -> r2dData?.depositLimit24 = value
                        LimitFieldHelper.LimitPeriod.Weekly -> r2dData?.depositLimit7 = value
                        LimitFieldHelper.LimitPeriod.Monthly -> r2dData?.depositLimit30 = value
                    }
                }
            }

            // The numeric value is always updated, even with the switch on. An empty or
            // non-numeric text becomes -1, the marker the validators read as "no limit entered".
            val valueLong = parseLimitValue(value)

            val r2dData = getR2DData()
            when (period) {
                LimitFieldHelper.LimitPeriod.Daily -> r2dData?.depositLimit24Value = valueLong
                LimitFieldHelper.LimitPeriod.Weekly -> r2dData?.depositLimit7Value = valueLong
                LimitFieldHelper.LimitPeriod.Monthly -> r2dData?.depositLimit30Value = valueLong
            }
        }
    }

    private var errorMessage = ""
    private var lastInvalidMessage = ""
    private var errorKey = ""

    /**
     * Computed on every read, so after a currency toggle the watchers and EditTextSupport get the
     * new symbol. The symbol is followed by a plain space.
     */
    private val currencyPrefix: String
        get() = "${activeCurrency().symbol}\u0020"

    /**
     * Binds the daily input to its controller and adds the watcher that keeps the R2D data in
     * sync. Nothing is attached when the edit text is missing.
     */
    private fun bindDailyWatcher() {
        // The key "24Hours" matches the errorKey that setErrorState records for daily failures.
        dailyFieldController.configure(
            FieldController.Config.InputType.NumberSigned,
            "24Hours",
            onClearButtonVisibilityChanged = { visible ->
                val clearButtonView = dailyEDIT ?: return@configure
                if (!visible) {
                    // Revalidates when the clear button hides, which happens when the field has
                    // been emptied, so that an error tied to the old value disappears.
                    validateLimits()
                }
                ViewHelper.refreshInput(clearButtonView)
            },
        )

        val textView = dailyEDIT ?: return
        // Gets the prefix reference so the watcher sees the current currency symbol after each
        // toggle.
        val watcher = object : TextChangeWatcher(textView, this@DepositLimitsFragment::currencyPrefix) {
            override fun onValueChanged(value: String) {
                periodListener.onPeriodChanged(LimitFieldHelper.LimitPeriod.Daily)
            }
        }
        textView.addTextChangedListener(watcher)
    }

    /**
     * Same as bindDailyWatcher for the 7-day input. Its watcher also resets the layout to its
     * non-error look before syncing.
     */
    private fun bindWeeklyWatcher() {
        weeklyFieldController.configure(
            FieldController.Config.InputType.NumberSigned,
            "7Day",
            onClearButtonVisibilityChanged = { visible ->
                val clearButtonView = weeklyEDIT ?: return@configure
                if (!visible) {
                    validateLimits()
                }
                ViewHelper.refreshInput(clearButtonView)
            },
        )

        val textView = weeklyEDIT ?: return
        val watcher = object : TextChangeWatcher(textView, this@DepositLimitsFragment::currencyPrefix) {
            override fun onValueChanged(value: String) {
                weeklyIL?.let {
                    // Clears any error highlight while the user types. validateLimits can set it
                    // again on the next check.
                    applyFieldState(it, weeklyFocus, true)
                }
                periodListener.onPeriodChanged(LimitFieldHelper.LimitPeriod.Weekly)
            }
        }
        textView.addTextChangedListener(watcher)
    }

    /**
     * Same as bindWeeklyWatcher for the 30-day input, with the watcher passed inline.
     */
    private fun bindMonthlyWatcher() {
        monthlyFieldController.configure(
            FieldController.Config.InputType.NumberSigned,
            "30Day",
            onClearButtonVisibilityChanged = { visible ->
                val clearButtonView = monthlyEDIT ?: return@configure
                if (!visible) {
                    validateLimits()
                }
                ViewHelper.refreshInput(clearButtonView)
            },
        )

        val textView = monthlyEDIT ?: return
        textView.addTextChangedListener(object : TextChangeWatcher(textView, this@DepositLimitsFragment::currencyPrefix) {
            override fun onValueChanged(value: String) {
                monthlyIL?.let {
                    applyFieldState(it, monthlyFocus, true)
                }
                periodListener.onPeriodChanged(LimitFieldHelper.LimitPeriod.Monthly)
            }
        })
    }

    /**
     * Records the English message and the period key that reportInvalidLimit sends to analytics.
     * The text shown on screen is set separately through errorView.
     */
    private fun setErrorState(message: String, key: String) {
        errorMessage = message
        errorKey = key
    }

    /**
     * Formats an amount for the localized error text in the given currency code, which every
     * caller takes from secondaryCurrency.
     */
    private fun formatAmount(amount: Long, currency: String): String {
        val currencyUnit = MfCurrency.fromCode(currency)
        return MfFormatter.formatAmount(amount, currencyUnit, 1, 2)
    }

    /**
     * The currency the inputs are currently shown in. currencyPrefix and applyLimitInfo both rely
     * on it.
     */
    private fun activeCurrency(): MfCurrency {
        return if (useLocalCurrency) primaryCurrency else secondaryCurrency
    }

    /**
     * Builds the English analytics message for a localization key by dividing the amount by 100.0.
     * For example, 12345 gives "Your 7 days limit cannot exceed 123.45" and 5000 gives "50.0". An
     * unknown key gives "", and reportInvalidLimit then ignores it because the message is blank.
     */
    private fun buildLimitMessage(key: String, limitValue: Long): String {
        return when (key) {
            "TXTMOB_Your_24_hours_limit_cannot_exc_ELL" -> "Your 24 hours limit cannot exceed ${limitValue / 100.0}"
            "TXTMOB_Your_30_days_limit_cannot_exce_ELL" -> "Your 30 days limit cannot exceed ${limitValue / 100.0}"
            "TXTMOB_Your_24_hours_limit_cannot_be__ELL" -> "Your 24 hours limit cannot be less than ${limitValue / 100.0}"
            "TXTMOB_Your_7_days_limit_cannot_be_le_ELL" -> "Your 7 days limit cannot be less than ${limitValue / 100.0}"
            "TXTMOB_Your_7_days_limit_must_be_less_ELL" -> "Your 7 days limit must be less than or equal to ${limitValue / 100.0}"
            "TXTMOB_Your_24_hours_limit_must_be_le_ELL" -> "Your 24 hours limit must be less than or equal to ${limitValue / 100.0}"
            "TXTMOB_Your_7_days_limit_cannot_excee_ELL" -> "Your 7 days limit cannot exceed ${limitValue / 100.0}"
            "TXTMOB_Your_30_days_limit_cannot_be_l_ELL" -> "Your 30 days limit cannot be less than ${limitValue / 100.0}"
            else -> ""
        }
    }

    /**
     * Substring check on requiredWhat. For "daily|weekly", "daily" and "weekly" are required and
     * "monthly" is not; for exactly "all", every period is required; for null, none is.
     */
    private fun isRequiredPeriod(period: String): Boolean {
        val requiredWhat = depositLimits?.requiredWhat
        return (requiredWhat != null && requiredWhat.contains(period)) || requiredWhat == "all"
    }

    /**
     * False when there is no R2D data, so validateAndSave then runs the full checks.
     */
    private fun hasNoDepositLimit(): Boolean {
        return getR2DData()?.noDepositLimit ?: false
    }

    // Amounts typed in the local currency are converted into the limits currency.
    private fun parseLimitValue(text: String): Long {
        // A blank or non-numeric text yields null here and ends up as -1. A number such as "50" is
        // passed to LimitsLoader.toMinorUnits before any currency conversion.
        val amountNumeric = text.toBigDecimalOrNull()?.let { LimitsLoader.toMinorUnits(it) }
        return if (useLocalCurrency && amountNumeric != null) {
            // A failed conversion also becomes -1, so the validators treat that field as empty.
            MoneyUtils.convert(amountNumeric, primaryCurrency, secondaryCurrency)?.toLong() ?: -1L
        } else {
            amountNumeric ?: -1L
        }
    }

    /**
     * Prefills one input with a limit already present in DepositLimits, converted into the active
     * currency.
     */
    private fun applyLimitInfo(
        limitInfo: DepositLimitInfo,
        textInputLayout: TextInputLayout,
        editText: TextInputEditText,
        titleTextView: ImageView?,
        listener: (() -> Unit)?,
    ) {
        // Unset limits leave the input untouched and keep the no-limits switch usable.
        if (!limitInfo.isSet) return
        // Once any limit is prefilled, the user can no longer choose "no limits".
        noLimitSwitch?.isEnabled = false

        val limitCurrency = MfCurrency.fromCode(limitInfo.currency)
        // No conversion is needed when the stored limit is already in the active currency.
        // Otherwise the amount is converted, and -1 is used when the conversion gives null.
        val value = if (limitCurrency == activeCurrency()) {
            limitInfo.amount
        } else {
            MoneyUtils.convert(limitInfo.amount, limitCurrency, activeCurrency())?.toLong() ?: -1L
        }

        val formatted = LimitsLoader.toDisplayAmount(value).toString()
        ViewHelper.setPrefilledValue(formatted, textInputLayout, editText, titleTextView, listener)
    }

    /**
     * Shows or hides each period and the no-limits row from DepositLimits, validates, and then
     * prefills set limits. Each prefill is followed by onPeriodChanged, so the R2D data matches
     * the prefilled text.
     */
    private fun refreshLimitViews() {
        depositLimits?.let { limits ->
            dailyIL?.visibility = if (limits.dailyLimitInfo.isVisible) View.VISIBLE else View.GONE
            weeklyIL?.visibility = if (limits.weeklyLimitInfo.isVisible) View.VISIBLE else View.GONE
            monthlyIL?.visibility = if (limits.monthlyLimitInfo.isVisible) View.VISIBLE else View.GONE
            noLimitsLayout?.visibility = if (limits.requiredNoLimit) View.VISIBLE else View.GONE

            // Runs before the prefills below. Each prefill then syncs its period's stored values
            // through periodListener.
            validateLimits()

            if (dailyIL != null && dailyEDIT != null) {
                applyLimitInfo(limits.dailyLimitInfo, dailyIL, dailyEDIT, null) {}
                periodListener.onPeriodChanged(LimitFieldHelper.LimitPeriod.Daily)
            }

            if (weeklyIL != null && weeklyEDIT != null) {
                applyLimitInfo(limits.weeklyLimitInfo, weeklyIL, weeklyEDIT, null) {}
                periodListener.onPeriodChanged(LimitFieldHelper.LimitPeriod.Weekly)
            }

            if (monthlyIL != null && monthlyEDIT != null) {
                applyLimitInfo(limits.monthlyLimitInfo, monthlyIL, monthlyEDIT, null) {}
                periodListener.onPeriodChanged(LimitFieldHelper.LimitPeriod.Monthly)
            }
        }
    }

    /**
     * Asks the user to confirm going on without any limit. "Yes" moves the form forward, and "No"
     * only closes the dialog.
     */
    private fun showNoLimitsDialog() {
        val title = Translation.translate("TXTCLI_Deposit_Limits")
        val message = LocalizedStrings.getString("TXTMOB_You_havenXt_set_any_deposit_li_ELL")
        val buttons = arrayListOf(
            MessageBoxFragment.AlertScreenButton(LocalizedStrings.getString("TXTCLI_Yes"), "yes") { proceedToNext() },
            MessageBoxFragment.AlertScreenButton(LocalizedStrings.getString("TXTCLI_No"), "no", null),
        )
        val dialog = MfMessageBoxFragment().init(title, message, true, buttons, false)
        FragmentNavigator.show(dialog, null, Navigator.AnimationType.FADE_IN_OUT, null)
    }

    /**
     * Does nothing when there is no widget listener.
     */
    private fun proceedToNext() {
        val listener = getWidgetListener()
        listener?.moveForward()
    }

    /**
     * Runs after a currency toggle and at the end of bindView. It swaps the button highlights and
     * reloads each input with the text stored for the active currency.
     */
    private fun refreshInputs() {
        val activeColor = if (useLocalCurrency) BackgroundIds.selected else BackgroundIds.unselected
        val inactiveColor = if (!useLocalCurrency) BackgroundIds.selected else BackgroundIds.unselected

        currencyType1?.let { it.background = ContextColorHelper.getDrawable(it.context, activeColor) }
        currencyType2?.let { it.background = ContextColorHelper.getDrawable(it.context, inactiveColor) }

        dailyEDIT?.let { editText ->
            val r2dData = getR2DData()
            val value = if (useLocalCurrency) r2dData?.depositLimitLocal24 else r2dData?.depositLimit24
            // setText fires the watchers added in the bind methods. Those can call periodListener,
            // which re-parses this text into the numeric value for the limits currency.
            editText.setText(value ?: "")
        }

        weeklyEDIT?.let { editText ->
            val r2dData = getR2DData()
            val value = if (useLocalCurrency) r2dData?.depositLimitLocal7 else r2dData?.depositLimit7
            editText.setText(value ?: "")
        }

        monthlyEDIT?.let { editText ->
            val r2dData = getR2DData()
            val value = if (useLocalCurrency) r2dData?.depositLimitLocal30 else r2dData?.depositLimit30
            editText.setText(value ?: "")
        }

        // Reapplies visibility and prefilled limits after the texts are reloaded, so set limits
        // override any stored text.
        refreshLimitViews()

        if (isCurrentPage()) {
            firstFocusTarget?.requestFocus()
        }
    }

    /**
     * Runs when the no-limits switch changes. With the switch on, the inputs are blanked and
     * disabled and the error view is hidden; with it off, they are refilled and revalidated.
     */
    private fun refreshEnabledState() {
        val r2dData = getR2DData()
        val noLimits = r2dData?.noDepositLimit ?: false

        dailyEDIT?.let { editText ->
            val value = if (useLocalCurrency) r2dData?.depositLimitLocal24 else r2dData?.depositLimit24
            setLimitField(editText, noLimits, value ?: "")
        }

        weeklyEDIT?.let { editText ->
            val value = if (useLocalCurrency) r2dData?.depositLimitLocal7 else r2dData?.depositLimit7
            setLimitField(editText, noLimits, value ?: "")
        }

        monthlyEDIT?.let { editText ->
            val value = if (useLocalCurrency) r2dData?.depositLimitLocal30 else r2dData?.depositLimit30
            setLimitField(editText, noLimits, value ?: "")
        }

        if (noLimits) {
            errorView?.hide()
        } else {
            // Clears old errors before revalidating, so that only messages from the current values
            // remain.
            clearErrors()
            validateLimits()
        }
    }

    /**
     * Sends an INVALID_LIMIT event only when a message and key are set and the message differs
     * from the last one sent, so repeated checks of the same error are reported once.
     */
    private fun reportInvalidLimit() {
        if (errorMessage.isNotBlank() && errorKey.isNotBlank() && lastInvalidMessage != errorMessage) {
            lastInvalidMessage = errorMessage
            reportEvent { AnalyticsTracker.trackError("INVALID_LIMIT", errorMessage, "deposit", errorKey) }
        }
    }

    /**
     * True only if the period is visible, both bounds are present and the value lies within them,
     * inclusive. An empty field (-1) passes only when minLimit is -1 or lower.
     */
    private fun isLimitInRange(value: Long, limitInfo: DepositLimitInfo?): Boolean {
        val canValidate = limitInfo?.isVisible == true
        val minLimit = limitInfo?.minLimit
        val maxLimit = limitInfo?.maxLimit

        return canValidate && minLimit != null && maxLimit != null && value in minLimit..maxLimit
    }

    /**
     * Checks the periods in order: daily, then weekly, then monthly. All three layouts start as
     * valid, and the first failing period is marked invalid, reported, and makes the method return
     * false. Within each period, the first matching branch of the when decides the message.
     */
    private fun validateLimits(): Boolean {
        dailyIL?.let { applyFieldState(it, dailyFocus, true) }
        weeklyIL?.let { applyFieldState(it, weeklyFocus, true) }
        monthlyIL?.let { applyFieldState(it, monthlyFocus, true) }

        depositLimits?.let { limits ->
            limits.dailyLimitInfo?.let { daily ->
                val r2dData = getR2DData()
                // When no weekly value is stored, the daily value is compared with the weekly max
                // limit instead. The same fallback to the max limit applies to monthly on the next
                // line.
                val weekly = r2dData?.depositLimit7Value ?: limits.weeklyLimitInfo?.maxLimit ?: -1L
                val daily24 = r2dData?.depositLimit24Value ?: -1L
                val monthly = r2dData?.depositLimit30Value ?: limits.monthlyLimitInfo?.maxLimit ?: -1L
                var isInvalid = false
                // This local shadows the class field of the same name. The field is written only
                // through setErrorState.
                var errorMessage: String? = null

                when {
                    // An empty daily field (-1) is never "too low". For example, with minLimit
                    // 1000, a daily value of 500 fails here, while -1 falls through every branch
                    // and counts as valid.
                    daily24 < daily.minLimit && daily24 != -1L -> {
                        errorMessage = LocalizedStrings.getString("TXTMOB_Your_24_hours_limit_cannot_be__ELL", formatAmount(daily.minLimit, secondaryCurrency.code))
                        setErrorState(buildLimitMessage("TXTMOB_Your_24_hours_limit_cannot_be__ELL", daily.minLimit), "24Hours")
                        isInvalid = true
                    }

                    // Compared with weekly only if weekly is itself at least the daily minimum.
                    // For example, with weekly 5000 and daily min 1000, a daily value of 6000
                    // fails here; with weekly 500, the check is skipped.
                    daily24 > weekly && weekly != -1L && weekly >= daily.minLimit -> {
                        errorMessage = LocalizedStrings.getString("TXTMOB_Your_24_hours_limit_must_be_le_ELL", formatAmount(weekly, secondaryCurrency.code))
                        setErrorState(buildLimitMessage("TXTMOB_Your_24_hours_limit_must_be_le_ELL", weekly), "24Hours")
                        isInvalid = true
                    }

                    daily24 > monthly && monthly != -1L && monthly >= daily.minLimit -> {
                        errorMessage = LocalizedStrings.getString("TXTMOB_Your_24_hours_limit_must_be_le_ELL", formatAmount(monthly, secondaryCurrency.code))
                        setErrorState(buildLimitMessage("TXTMOB_Your_24_hours_limit_must_be_le_ELL", monthly), "24Hours")
                        isInvalid = true
                    }

                    // Reached only when the checks above pass. A daily value above its own max
                    // fails even if it is within the weekly and monthly values.
                    daily24 > daily.maxLimit -> {
                        errorMessage = LocalizedStrings.getString("TXTMOB_Your_24_hours_limit_cannot_exc_ELL", formatAmount(daily.maxLimit, secondaryCurrency.code))
                        setErrorState(buildLimitMessage("TXTMOB_Your_24_hours_limit_cannot_exc_ELL", daily.maxLimit), "24Hours")
                        isInvalid = true
                    }
                }

                // With no failure, the error view is given null, which clears a message left by an
                // earlier check.
                setValid(!isInvalid)
                errorView?.setError(errorMessage)

                if (isInvalid) {
                    dailyIL?.let { applyFieldState(it, dailyFocus, false) }
                    reportInvalidLimit()
                    return false
                }
            }
        }

        depositLimits?.let { limits ->
            limits.weeklyLimitInfo?.let { weekly ->
                val r2dData = getR2DData()
                // Unlike daily, the weekly value itself has no fallback. Only the monthly
                // comparison value falls back to the monthly max.
                val weekly7 = r2dData?.depositLimit7Value ?: -1L
                val monthly = r2dData?.depositLimit30Value ?: limits.monthlyLimitInfo?.maxLimit ?: -1L
                var isInvalid = false
                var errorMessage: String? = null

                when {
                    weekly7 < weekly.minLimit && weekly7 != -1L -> {
                        errorMessage = LocalizedStrings.getString("TXTMOB_Your_7_days_limit_cannot_be_le_ELL", formatAmount(weekly.minLimit, secondaryCurrency.code))
                        setErrorState(buildLimitMessage("TXTMOB_Your_7_days_limit_cannot_be_le_ELL", weekly.minLimit), "7Day")
                        isInvalid = true
                    }

                    // The same guard as the daily check: monthly is used as a bound only if it
                    // reaches the weekly minimum.
                    weekly7 > monthly && monthly != -1L && monthly >= weekly.minLimit -> {
                        errorMessage = LocalizedStrings.getString("TXTMOB_Your_7_days_limit_must_be_less_ELL", formatAmount(monthly, secondaryCurrency.code))
                        setErrorState(buildLimitMessage("TXTMOB_Your_7_days_limit_must_be_less_ELL", monthly), "7Day")
                        isInvalid = true
                    }

                    weekly7 > weekly.maxLimit -> {
                        errorMessage = LocalizedStrings.getString("TXTMOB_Your_7_days_limit_cannot_excee_ELL", formatAmount(weekly.maxLimit, secondaryCurrency.code))
                        setErrorState(buildLimitMessage("TXTMOB_Your_7_days_limit_cannot_excee_ELL", weekly.maxLimit), "7Day")
                        isInvalid = true
                    }
                }

                setValid(!isInvalid)
                errorView?.setError(errorMessage)

                if (isInvalid) {
                    weeklyIL?.let { applyFieldState(it, weeklyFocus, false) }
                    reportInvalidLimit()
                    return false
                }
            }
        }

        depositLimits?.let { limits ->
            limits.monthlyLimitInfo?.let { monthly ->
                val r2dData = getR2DData()
                // Monthly has no longer period to compare with, so only its own min and max are
                // checked.
                val monthly30 = r2dData?.depositLimit30Value ?: -1L
                var isInvalid = false
                var errorMessage: String? = null

                when {
                    monthly30 < monthly.minLimit && monthly30 != -1L -> {
                        errorMessage = LocalizedStrings.getString("TXTMOB_Your_30_days_limit_cannot_be_l_ELL", formatAmount(monthly.minLimit, secondaryCurrency.code))
                        setErrorState(buildLimitMessage("TXTMOB_Your_30_days_limit_cannot_be_l_ELL", monthly.minLimit), "30Day")
                        isInvalid = true
                    }

                    monthly30 > monthly.maxLimit -> {
                        errorMessage = LocalizedStrings.getString("TXTMOB_Your_30_days_limit_cannot_exce_ELL", formatAmount(monthly.maxLimit, secondaryCurrency.code))
                        setErrorState(buildLimitMessage("TXTMOB_Your_30_days_limit_cannot_exce_ELL", monthly.maxLimit), "30Day")
                        isInvalid = true
                    }
                }

                setValid(!isInvalid)
                errorView?.setError(errorMessage)

                if (isInvalid) {
                    monthlyIL?.let { applyFieldState(it, monthlyFocus, false) }
                    reportInvalidLimit()
                    return false
                }
            }
        }

        return true
    }

    /**
     * A second pass over the stored numbers. It checks the no-limit prompt, required periods,
     * ranges and ordering (weekly at least daily, monthly at least both). Each layout's look is
     * updated, and the result is built from requiredWhat.
     */
    private fun validateAllLimits(): Boolean {
        var isValid = true

        val r2dData = getR2DData()
        val daily = r2dData?.depositLimit24Value ?: -1L
        val weekly = r2dData?.depositLimit7Value ?: -1L
        val monthly = r2dData?.depositLimit30Value ?: -1L
        val limits = depositLimits

        // When the flow requires an explicit no-limits choice and nothing was entered, the user is
        // asked to confirm instead of failing validation.
        if (limits?.requiredNoLimit == true && !hasNoDepositLimit()) {
            if (daily == -1L && weekly == -1L && monthly == -1L) {
                showNoLimitsDialog()
                return false
            }
        }

        // A required and empty period gets the "required" message. A required or filled period
        // gets its computed validity. An optional empty period is left as it is.
        fun applyRequirement(
            period: String,
            limitValue: Long,
            layout: TextInputLayout,
            label: String,
            message: String,
            valid: Boolean,
        ) {
            if (isRequiredPeriod(period) && limitValue == -1L) {
                applyFieldState(layout, label, false)
                setValid(false)
                errorView?.setError(message)
            } else if (isRequiredPeriod(period) || limitValue != -1L) {
                applyFieldState(layout, label, valid)
                setValid(valid)
            }
        }

        val dailyIsValid = isLimitInRange(daily, limits?.dailyLimitInfo)

        dailyIL?.let {
            applyRequirement("daily", daily, it, dailyFocus, LocalizedStrings.getString("TXTMOB_Daily_limit_is_requiredX"), dailyIsValid)
        }
        // Failure counts only when the period is required or has a value, so an optional empty
        // field never sets an error.
        val dailyFails = !dailyIsValid && (isRequiredPeriod("daily") || daily != -1L)
        // The analytics message priority is daily, then weekly, then monthly. Each later period
        // records its message only when no earlier period failed.
        if (dailyFails) setErrorState("Daily limit is required.", "24Hours")

        // Weekly is compared with daily only when daily is valid. For example, daily 2000 with
        // weekly 1500 fails, but with an out-of-range daily value only weekly's own range matters.
        val weeklyIsValid = isLimitInRange(weekly, limits?.weeklyLimitInfo) && (!dailyIsValid || weekly >= daily)

        weeklyIL?.let {
            applyRequirement("weekly", weekly, it, weeklyFocus, LocalizedStrings.getString("TXTMOB_Weekly_limit_is_requiredX"), weeklyIsValid)
        }
        val weeklyFails = !weeklyIsValid && (isRequiredPeriod("weekly") || weekly != -1L)
        if (weeklyFails && !dailyFails) setErrorState("Weekly limit is required.", "7Day")

        // Monthly must be in range and at least every shorter period that is valid. For example,
        // with daily 1000 and weekly 3000 both valid, monthly 2500 fails; if neither is valid, the
        // range alone decides.
        val monthlyIsValid = if (isLimitInRange(monthly, limits?.monthlyLimitInfo)) {
            if (dailyIsValid && weeklyIsValid) {
                monthly >= daily && monthly >= weekly
            } else if (dailyIsValid) {
                monthly >= daily
            } else {
                !weeklyIsValid || monthly >= weekly
            }
        } else {
            false
        }

        monthlyIL?.let {
            applyRequirement("monthly", monthly, it, monthlyFocus, LocalizedStrings.getString("TXTMOB_Monthly_limit_is_requiredX"), monthlyIsValid)
        }
        val monthlyFails = !monthlyIsValid && (isRequiredPeriod("monthly") || monthly != -1L)
        if (monthlyFails && !dailyFails && !weeklyFails) setErrorState("Monthly limit is required.", "30Day")

        // Each '|' separated item in requiredWhat must pass, and unknown items pass. When
        // requiredWhat is null, the method returns true whatever the field checks found.
        depositLimits?.requiredWhat?.let { required ->
            isValid = required.split('|').map { item ->
                when (item) {
                    "daily" -> dailyIsValid
                    "weekly" -> weeklyIsValid
                    "monthly" -> monthlyIsValid
                    "all" -> dailyIsValid && weeklyIsValid && monthlyIsValid
                    // Limits are optional, but any entered limit must be valid.
                    "none" -> {
                        var valid = true
                        if (daily != -1L && !dailyIsValid) valid = false
                        if (weekly != -1L && !weeklyIsValid) valid = false
                        if (monthly != -1L && !monthlyIsValid) valid = false
                        valid
                    }
                    else -> true
                }
            }.all { it }
        }

        return isValid
    }

    /**
     * With the no-limits switch on, back navigation is never blocked. Otherwise the base class
     * decides.
     */
    override fun isBackBlocked(): Boolean {
        return noLimitSwitch?.isChecked != true && super.isBackBlocked()
    }

    /**
     * Keeps daily, weekly and monthly order and leaves out periods whose info is hidden or
     * missing.
     */
    override fun getVisibleFields(): List<FieldController> {
        return listOfNotNull(
            dailyFieldController.takeIf { depositLimits?.dailyLimitInfo?.isVisible == true },
            weeklyFieldController.takeIf { depositLimits?.weeklyLimitInfo?.isVisible == true },
            monthlyFieldController.takeIf { depositLimits?.monthlyLimitInfo?.isVisible == true },
        )
    }

    /**
     * The stored no-limits flag skips validation. Otherwise validateAllLimits runs only if
     * validateLimits passed, because && short-circuits.
     */
    override fun validateAndSave(): Boolean {
        if (hasNoDepositLimit()) {
            return true
        }
        val valid = validateLimits() && validateAllLimits()
        if (valid) {
            setValid(true)
        } else {
            reportInvalidLimit()
        }
        return valid
    }

    /**
     * Sets up the views in an order that matters. The currency flags are settled before the
     * watchers and refreshInputs read them, and the switch state is applied last.
     */
    override fun bindView(form: JsonObject?, languageId: Int) {
        super.bindView(form, languageId)

        rlNoLimits?.visibility =
            if (Environment.isRestrictedMarket() && !Environment.isRestrictionExempt()) View.GONE else View.VISIBLE

        noLimitText?.text = LocalizedStrings.getString("TXTMOB_No_Limits")
        // The link in the explanation opens a bottom sheet on phone layouts and a dialog
        // otherwise. LinkMovementMethod below is what makes the link clickable.
        explain?.text = HtmlUtils.fromHtml(getHostContext(), LocalizedStrings.getString("TXTMOB_Deposit_limits_can_help_you_ma_ELL")) {
            if (Environment.isPhoneLayout()) {
                DepositLimitsExplainedBottomSheetDialog().show()
            } else {
                DepositLimitsExplainedDialog().show(getHostFragmentManager(), AppConfig.instance.dialogStyle)
            }
        }
        explain?.movementMethod = LinkMovementMethod.getInstance()

        // Stores the choice in the R2D data before refreshEnabledState reads it back to enable or
        // blank the inputs.
        noLimitSwitch?.setOnCheckedChangeListener { _, isChecked ->
            getR2DData()?.noDepositLimit = isChecked
            refreshEnabledState()
            AnalyticsTracker.trackInput("noLimits", InputEvent.Type.kBEInputType_switch, "$isChecked")
        }

        currencyLayout?.let { layout ->
            if (primaryCurrency == secondaryCurrency) {
                layout.visibility = View.GONE
            } else {
                // When the currencies differ, input starts in primaryCurrency. The app-config
                // check below can turn this off again.
                useLocalCurrency = true
                layout.visibility = View.VISIBLE
            }
        }

        currencyType1?.let { view ->
            view.setOnClickListener {
                // Currency can be changed only while the switch exists and is off. Toggling
                // reloads the texts stored for the chosen currency.
                if (noLimitSwitch?.isChecked == false) {
                    useLocalCurrency = true
                    refreshInputs()
                }
            }
            view.text = primaryCurrency.code
            val background = if (useLocalCurrency) BackgroundIds.selected else BackgroundIds.unselected
            view.background = ContextColorHelper.getDrawable(view.context, background)
        }

        // Replaces the code set above, so the label is shown in upper case.
        currencyType1?.text = primaryCurrency.code.uppercase()

        currencyType2?.let { view ->
            view.setOnClickListener {
                if (noLimitSwitch?.isChecked == false) {
                    useLocalCurrency = false
                    refreshInputs()
                }
            }
            view.text = secondaryCurrency.code
            val background = if (!useLocalCurrency) BackgroundIds.selected else BackgroundIds.unselected
            view.background = ContextColorHelper.getDrawable(view.context, background)
        }

        // The watchers are attached before refreshInputs, so its setText calls sync the R2D data.
        bindDailyWatcher()
        bindWeeklyWatcher()
        bindMonthlyWatcher()

        // The app config can force limits to be entered in the limits currency only, overriding
        // the choice made above.
        if (!AppConfig.instance.isDepositLimitsLocalCurrencyEnabled) {
            currencyLayout?.visibility = View.GONE
            useLocalCurrency = false
        }

        // Setting the switch calls its listener only when the state actually changes. The listener
        // then writes noDepositLimit and refreshes the inputs.
        noLimitSwitch?.isChecked = AppConfig.instance.isNoDepositLimitsOptionSelected

        refreshInputs()

        // A stored no-limits choice wins over the config default, so returning to this step keeps
        // the switch on.
        getR2DData()?.let { data ->
            if (data.noDepositLimit) {
                noLimitSwitch?.isChecked = true
            }
        }
    }

    override fun getTrackingKey(): String {
        return "sn.r2d.depositlimits"
    }

    /**
     * Each time the step becomes visible, the screen is logged and the three inputs are handed to
     * EditTextSupport with the current currency prefix.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            Analytics.logScreen(getTrackingKey())
            AnalyticsTracker.trackScreen(getTrackingKey())
            val daily = dailyEDIT
            val weekly = weeklyEDIT
            val monthly = monthlyEDIT
            // Fields are handed to EditTextSupport only when all three exist.
            if (daily != null && weekly != null && monthly != null) {
                EditTextSupport.watchFields(daily, weekly, monthly)
                // The prefix is read at this moment, so it follows the currency selected when the
                // step is shown.
                EditTextSupport.setPrefix(currencyPrefix)
            }
        }
    }
}
