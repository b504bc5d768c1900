/*
 * Runs a change-password screen. It checks the typed passwords against server-supplied strength
 * criteria and local rules, then submits the change, either directly or after strong-auth security
 * questions, and optionally through a biometric prompt. A PasswordChangeState field gates every
 * step: ENTER_PASSWORD moves to SUBMIT_PASSWORD_CHANGE either straight away or through
 * REQUEST_AUTH_QUESTIONS and REQUEST_STRONG_AUTH_FROM_USER. Each cancel or error path shown sets
 * it back to ENTER_PASSWORD. Strong-auth answers come in through Notifications listeners, and
 * biometric and change-password results come in through the endpoint delegate.
 */
package com.elmedor.casinog.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.elmedor.AnalyticsLogger
import com.elmedor.AnalyticsTracker
import com.elmedor.DeviceScreenInfo
import com.elmedor.EndpointListener
import com.elmedor.FragmentChangePasswordBinding
import com.elmedor.FragmentNavigator
import com.elmedor.HapticFeedback
import com.elmedor.KeyboardInsetsHelper
import com.elmedor.LocalizedStrings
import com.elmedor.TextChangeListener
import com.elmedor.ValidationRule
import com.elmedor.ValidationRuleView
import com.elmedor.ViewIds
import com.elmedor.ViewUtils
import com.elmedor.WindowInsetsUtils
import com.elmedor.casinog.App
import com.elmedor.casinog.utils.StringUtils
import com.elmedor.casinog.views.StyleApplier
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLogger
import com.elmedor.mf.MfPreferences
import com.elmedor.mf.MfPreferencesDelegate
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.RemoteConfigService
import com.elmedor.mf.Services
import com.elmedor.mf.appstate.MfAppStateContext
import com.elmedor.mpbba.api.Navigator
import com.elmedor.mpbba.impl.utils.Notifications
import com.elmedor.mpsrv.AcceptanceStatus
import com.elmedor.mpsrv.Authentication
import com.elmedor.mpsrv.Configuration
import com.elmedor.mpsrv.Error
import com.elmedor.mpsrv.PYRAcceptanceCriterionType
import com.elmedor.mpsrv.Regulator
import com.elmedor.mpsrv.VectorString
import javax.crypto.Cipher

class ChangePasswordFragment : BaseNavigationBarFragment() {
    /**
     * Set only by the biometric success callback and cleared on biometric failure;
     * submitBiometricCipher stores the password with it and does nothing while it is null.
     */
    private var biometricCipher: Cipher? = null

    /**
     * Read once from the ARG_WEAK_PASS argument in onCreate; when true, the screen shows the extra
     * caption and shouldClose logs out if the screen closes before a successful change.
     */
    private var isWeakPassword = false

    override fun getLeftButtons(): List<View>? = null

    /**
     * Holds server criteria views first, then the fixed rule views tagged by TAG_* constants; its
     * size is what updateRuleViews compares to decide whether to rebuild.
     */
    private val ruleViews = mutableListOf<ValidationRuleView>()

    /**
     * Every entry point checks this before acting, so a second tap or a late notification cannot
     * start a second submission while one is in flight.
     */
    private var passwordChangeState: PasswordChangeState = PasswordChangeState.ENTER_PASSWORD

    private var binding: FragmentChangePasswordBinding? = null

    private var strongAuthListener: Authentication.Listener? = null

    /**
     * Id returned by getStrongAuthSecurityQuestions; the listener callbacks drop any response
     * whose id differs, so only the latest question request is handled.
     */
    private var strongAuthRequestId: Long = 0L

    private val clearStrongAuthListener =
        Notifications.Listener { bundle, _ ->
            if (passwordChangeState != PasswordChangeState.REQUEST_STRONG_AUTH_FROM_USER) {
                return@Listener
            }

            val answers = bundle?.getStringArrayList("ANSWERS_KEY")
            val ssn = bundle?.getString("SSN_KEY")

            // The state must be set first, because submitPasswordChange returns early in any other
            // state.
            passwordChangeState = PasswordChangeState.SUBMIT_PASSWORD_CHANGE
            submitPasswordChange(answers, ssn)
        }

    private val cancelClearStrongAuthListener =
        Notifications.Listener { _, _ ->
            if (passwordChangeState != PasswordChangeState.REQUEST_STRONG_AUTH_FROM_USER) {
                return@Listener
            }

            passwordChangeState = PasswordChangeState.ENTER_PASSWORD

            binding?.apply {
                editNewPassword.text?.clear()
                editNewPassword.clearFocus()

                editCurrentPassword.text?.clear()
                editCurrentPassword.clearFocus()

                editConfirmNewPassword.text?.clear()
                editConfirmNewPassword.clearFocus()
            }
        }

    override fun getRightButtons(): Nothing? = null

    private var preferencesDelegate: MfPreferencesDelegate? = null
    /**
     * The order matters: updateRuleViews tags entries by index (0 new differs, 1 confirm matches,
     * 2 current correct), so inserting a rule earlier would shift those tags.
     */
    private fun buildPasswordRules() = arrayListOf(
        LocalizedStrings.localize("TXTMOB_New_password_must_differ_from__ELL"),
        LocalizedStrings.localize("TXTMOB_Passwords_must_match")
    ).apply {
        // With biometrics on, the current-password form is hidden, so its rule is left out and
        // isFormValid then treats the old password as fine.
        if (!touchIdEnabled) {
            add(LocalizedStrings.localize("TXTMOB_Current_password_must_be_corre_ELL"))
        }
    }

    /**
     * Initialised here, and recomputed by updateTouchIdVisibility; true only if the device
     * supports biometrics and the user preference is on.
     */
    private var touchIdEnabled: Boolean = Services.Companion.getInstance().isBiometricAvailable(App.getContext()) &&
        MfPreferences.Companion.getInstance().getBoolean("mfprefs_touchid_on")

    /**
     * Set only after the server confirms the change; shouldClose reads it to decide whether a
     * weak-password session must be logged out.
     */
    private var passwordChanged = false

    /**
     * Created once per view; onDestroyView destroys it and nulls it, so a recreated view gets a
     * fresh delegate.
     */
    private fun initPreferencesDelegate() {
        if (preferencesDelegate == null) {
            preferencesDelegate = object : MfPreferencesDelegate() {
                override fun onEventPreferenceChanged(preferenceKey: String) {
                    // Only the biometric preference key matters here; a null argument makes
                    // updateTouchIdVisibility re-query device support.
                    if ("sn.change.pass" == gaiScreenName() && preferenceKey == "mfprefs_touchid_on") {
                        updateTouchIdVisibility(null)
                    }
                }
            }
        }
    }

    /**
     * Passing false forces biometrics off for this screen regardless of the preference, which is
     * how the biometric failure path falls back to typing the current password.
     */
    private fun updateTouchIdVisibility(enable: Boolean?) {
        val enableFinal = enable ?: Services.Companion.getInstance().isBiometricAvailable(App.getContext())

        touchIdEnabled = enableFinal && MfPreferences.Companion.getInstance().getBoolean(
            "mfprefs_touchid_on"
        )

        binding?.run {
            if (touchIdEnabled) {
                // Hiding the form removes the current-password input; the rule list is not rebuilt
                // here, so callers that change the state also call updateRuleViews.
                formPassword.visibility = View.GONE
            } else {
                formPassword.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Uses a fresh request id on every call and returns the status directly; an empty string is
     * passed to get the criteria labels before anything is typed.
     */
    private fun checkPasswordStrength(proposedPassword: String?): AcceptanceStatus? {
        val requestId = Configuration.generateNewRequestId()
        val starsId = MfRAMService.getInstance().getStarsId()

        return Authentication.checkPasswordStrength(starsId, proposedPassword, requestId)
    }

    private fun submitBiometricCipher() {
        biometricCipher?.apply {
            Services()
                .storePassword(
                    this,
                    Configuration.getPassword()
                )
        }
    }

    /**
     * Rebuilds the rule views from the local rules plus the server criteria, laying them out in
     * two columns.
     */
    private fun updateRuleViews(acceptanceStatus: AcceptanceStatus?) {
        val requiredPasswordRules = buildPasswordRules()

        val binding = binding ?: return

        // For example, 2 server criteria plus 3 local rules gives 5; after biometrics turn off,
        // the local rules go from 2 to 3, so the count changes and a rebuild follows.
        val numberOfRules =
            requiredPasswordRules.size + (acceptanceStatus?.criteria?.size ?: 0)

        // Only the total is compared, so criteria with new labels but the same count keep the
        // existing views.
        if (ruleViews.size == numberOfRules) {
            // save on invalidating the layout if nothing changed
            return
        }

        // clear for repopulating.
        binding.rowStrongPasswordRules.removeAllViews()
        binding.column2StrongPasswordRules.removeAllViews()
        ruleViews.clear()

        // Criteria views carry no tag; isFormValid finds them by label instead.
        acceptanceStatus?.criteria?.forEach {
            ruleViews.add(
                ValidationRuleView(
                    requireContext(),
                    STYLE_CHANGE_PASSWORD_RULE
                ).apply {
                    setValidationRule(ValidationRule(it.label, false))
                }
            )
        }

        requiredPasswordRules.forEachIndexed { index, ruleText ->
            ruleViews.add(
                ValidationRuleView(
                    requireContext(),
                    STYLE_CHANGE_PASSWORD_RULE
                ).apply {
                    setValidationRule(ValidationRule(ruleText, false))
                    tag = when (index) {
                        0 -> TAG_NEW_PASSWORD
                        1 -> TAG_CONFIRM_PASSWORD
                        2 -> TAG_CURRENT_PASSWORD
                        else -> null
                    }
                }
            )
        }

        // Even indices go to the first container and odd ones to the second; for 5 views, indices
        // 0, 2 and 4 land in rowStrongPasswordRules and 1 and 3 in column2StrongPasswordRules.
        ruleViews.forEachIndexed { index, ruleView ->
            if (index % 2 == 0) {
                binding.rowStrongPasswordRules.addView(ruleView)
            } else {
                binding.column2StrongPasswordRules.addView(ruleView)
            }
        }
    }

    override fun gaiScreenName() = "sn.change.pass"

    override fun getTitleText() = LocalizedStrings.localize("TXTCLI_Change_Password")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing bundle or key both give false.
        isWeakPassword = arguments?.getBoolean("ARG_WEAK_PASS", false) ?: false

        // The strong-auth listeners are added only when the regulator requires strong auth, but
        // onDestroy removes them in every case.
        if (Regulator.isStrongAuthRequiredForPasswordChange()) {
            Notifications.addListener(
                Notifications.NotificationType.CLEAR_STRONG_AUTH,
                clearStrongAuthListener
            )
            Notifications.addListener(
                Notifications.NotificationType.CANCEL_CLEAR_STRONG_AUTH,
                cancelClearStrongAuthListener
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentChangePasswordBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroy() {
        super.onDestroy()

        // Removed in onDestroy rather than onDestroyView, so a strong-auth result that arrives
        // while the view is gone is still received; the binding?. calls then do nothing.
        Notifications.removeListener(
            Notifications.NotificationType.CLEAR_STRONG_AUTH,
            clearStrongAuthListener
        )
        Notifications.removeListener(
            Notifications.NotificationType.CANCEL_CLEAR_STRONG_AUTH,
            cancelClearStrongAuthListener
        )

        // Releases the strong-auth listener object and drops the reference, so a later
        // onClickPasswordChange on this instance would create a new one.
        strongAuthListener?.run {
            delete()
            strongAuthListener = null
        }
    }

    override fun onDestroyView() {
        preferencesDelegate?.destroy()
        preferencesDelegate = null
        binding = null
        // Emptying the list is required: otherwise, on a recreated view, updateRuleViews would see
        // a matching count and skip adding views to the new layout.
        ruleViews.clear()
        super.onDestroyView()
    }

    override fun onPause() {
        // Stops any open biometric prompt when the screen leaves the foreground; the keyboard is
        // hidden too.
        Services.Companion.getInstance().cancelBiometricPrompt()

        ViewUtils.hideKeyboard(view)

        super.onPause()
    }

    override fun onViewCreated(parentViewView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(parentViewView, savedInstanceState)
        // On tablets the insets helper is attached to the activity content root, while on phones
        // it goes to the fragment's own content view; if neither is found, no keyboard-inset
        // handling is set up.
        val contentView = if (DeviceScreenInfo.isTablet()) {
            requireActivity().window?.decorView?.findViewById<View>(android.R.id.content)
                    as? ViewGroup
        } else {
            parentViewView.findViewById<View>(ViewIds.fragmentContent)
        }

        contentView?.run {
            val autoResizeKeyboardHelper =
                KeyboardInsetsHelper(requireActivity().window)

            WindowInsetsUtils.setOnApplyWindowInsetsListener(this, autoResizeKeyboardHelper)
            WindowInsetsUtils.setWindowInsetsAnimationCallback(this, autoResizeKeyboardHelper)
        }

        // This must run before updateRuleViews, because buildPasswordRules reads touchIdEnabled to
        // decide whether the current-password rule is included.
        updateTouchIdVisibility(null)
        setupTextWatchers()
        setupClickListeners()
        initPreferencesDelegate()

        // this will populate the Views for the rule list.
        updateRuleViews(checkPasswordStrength(""))

        binding?.run {
            // The weak-password caption joins two localized strings with a single space.
            if (isWeakPassword) {
                textCaption.text =
                    LocalizedStrings.localize("TXTCLI_Your_password_may_not_contain__ELL") +
                            " " + LocalizedStrings.localize("TXTCLI_Before_you_can_start_playingX__ELL")
                textCaption.visibility = View.VISIBLE
            }
        }

        // A missing style JSON is turned into an empty object by orEmpty before it is applied to
        // the whole view tree.
        MfJson.orEmpty(RemoteConfigService.getInstance().getStyleJson("change-password-style"))
            .let {
                StyleApplier.apply(parentViewView, it)
            }
    }

    private fun setupTextWatchers() {
        // Every field edit re-runs isFormValid, which updates the rule check marks as the user
        // types; its result is ignored here.
        binding?.let { binding ->
            binding.editCurrentPassword.addTextChangedListener(object : TextChangeListener() {
                override fun onTextChange(text: String) {
                    isFormValid()
                }
            })

            binding.layoutNewPassword.hint = LocalizedStrings.localize("")
            binding.editNewPassword.addTextChangedListener(object : TextChangeListener() {
                override fun onTextChange(text: String) {
                    isFormValid()
                }
            })

            binding.editConfirmNewPassword.addTextChangedListener(object : TextChangeListener() {
                override fun onTextChange(text: String) {
                    isFormValid()
                }
            })

            binding.editConfirmNewPassword.setOnEditorActionListener(object :
                TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the GO action is consumed; any other IME action returns false, so the
                    // default handling still applies.
                    val actionProcessed = actionId == EditorInfo.IME_ACTION_GO
                    if (actionProcessed) {
                        onClickPasswordChange(v, true)
                    }

                    return actionProcessed
                }
            })
        }
    }

    private fun setupClickListeners() {
        binding?.let { binding ->
            binding.buttonChangePassword.setOnClickListener {
                onClickPasswordChange(binding.buttonChangePassword, false)
            }
        }
    }

    /**
     * The enterKeyPressed flag hides the keyboard even when the form is invalid; a button tap
     * hides it only when the form is valid.
     */
    private fun onClickPasswordChange(view: View?, enterKeyPressed: Boolean) {
        if (passwordChangeState != PasswordChangeState.ENTER_PASSWORD) {
            return
        }

        val isFormValid = isFormValid()
        if (enterKeyPressed || isFormValid) {
            ViewUtils.hideKeyboard(view)
        }

        if (isFormValid) {
            if (Regulator.isStrongAuthRequiredForPasswordChange()) {
                passwordChangeState = PasswordChangeState.REQUEST_AUTH_QUESTIONS

                // The existing listener is reused if one exists, so repeated attempts share one
                // object and rely on strongAuthRequestId to tell their responses apart.
                val strongAuthListener =
                    strongAuthListener ?: object : Authentication.Listener() {
                        override fun onStrongAuthSecurityQuestions(
                            requestId: Long,
                            questions: VectorString
                        ) {
                            if (requestId != strongAuthRequestId) {
                                return
                            }

                            // This state is what lets clearStrongAuthListener and
                            // cancelClearStrongAuthListener act once the StrongAuthFragment
                            // returns.
                            passwordChangeState = PasswordChangeState.REQUEST_STRONG_AUTH_FROM_USER
                            FragmentNavigator.presentFrom(
                                StrongAuthFragment.newInstance(
                                    ArrayList(questions),
                                    true
                                ),
                                this@ChangePasswordFragment,
                                Navigator.AnimationType.DEFAULT,
                                null
                            )
                        }

                        override fun onStrongAuthSecurityQuestionsError(error: Error) {
                            MfLogger.warn(this) { "Mf - onStrongAuthSecurityQuestionsError" }
                            if (error.requestId != strongAuthRequestId) {
                                return
                            }

                            // A failed question request returns to ENTER_PASSWORD so the button
                            // works again, and the error message is shown to the user.
                            passwordChangeState = PasswordChangeState.ENTER_PASSWORD
                            AnalyticsLogger.showMessage(error.message, this@ChangePasswordFragment, true)
                        }
                    }

                this.strongAuthListener = strongAuthListener
                // The id is stored after the listener, and callbacks compare against the latest
                // value.
                strongAuthRequestId = Authentication.getStrongAuthSecurityQuestions()
            } else {
                passwordChangeState = PasswordChangeState.SUBMIT_PASSWORD_CHANGE
                submitPasswordChange(null, null)
            }
        }
    }

    /**
     * Both callers set SUBMIT_PASSWORD_CHANGE just before calling; the guard makes any other call
     * do nothing.
     */
    private fun submitPasswordChange(answers: ArrayList<String>?, ssn: String?) {
        if (passwordChangeState != PasswordChangeState.SUBMIT_PASSWORD_CHANGE) {
            return
        }

        val newPassword = binding?.editNewPassword?.text?.toString().orEmpty()

        // With biometrics on, the change is deferred until
        // onBiometricAuthenticationSuccessWithCipher, which reads answers and ssn back from the
        // arguments.
        if (touchIdEnabled) {
            val bundle = Bundle().apply {
                putStringArrayList(TAG_ANSWERS, answers)
                putString(TAG_SSN, ssn)
            }
            // The answers are kept in arguments so the biometric success callback can read them
            // back; ARG_WEAK_PASS stays, so a recreated screen still logs a weak password out.
            arguments = (arguments ?: Bundle()).apply { putAll(bundle) }

            MfAppStateContext.Companion.getInstance().requestBiometricAuthentication(newPassword)
        } else {
            changePassword(answers, ssn)
        }
    }

    /**
     * The password is read again from the field rather than passed in, so the value sent is
     * whatever the field holds when the call is made.
     */
    private fun changePassword(
        answers: ArrayList<String>?,
        ssn: String?
    ) {
        val newPassword = binding?.editNewPassword?.text?.toString().orEmpty()

        // The strong-auth variant is used only when both answers and ssn are present; if either is
        // null, the plain single-argument call is made.
        val requestId = if (answers != null && ssn != null) {
            Authentication.changePassword(
                newPassword,
                VectorString(answers),
                ssn
            )
        } else {
            Authentication.changePassword(newPassword)
        }

        AnalyticsTracker.trackRequest(
            requestId,
            "changePassword",
            "password"
        )
    }

    /**
     * Updates every rule view's check mark and returns true only when the server accepts the new
     * password and all local rules pass.
     */
    private fun isFormValid(): Boolean {
        val binding = binding ?: return false
        var strongPasswordOK = false
        var strengthRulesPassed = false
        // Starts as true so that, when the current-password rule is absent (biometrics on), the
        // old password does not block the form.
        var oldPasswordOK: Boolean = true

        ruleViews.firstOrNull { it.tag == TAG_CURRENT_PASSWORD }
            ?.let {
                // Compared against the password held by Configuration, not checked on the server.
                oldPasswordOK = binding.editCurrentPassword.text.toString() == Configuration.getPassword()
                it.setValid(oldPasswordOK)
            }

        // With an empty new password, nothing is sent to the server and the method returns false.
        if (StringUtils.isNotEmpty(binding.editNewPassword.text.toString())) {
            val acceptanceStatus = checkPasswordStrength(binding.editNewPassword.text.toString())

            // May rebuild the views if the number of criteria changed, so the lookups below run
            // against the refreshed list.
            updateRuleViews(acceptanceStatus)

            acceptanceStatus?.criteria?.forEachIndexed { _, criterion ->
                val foundView = ruleViews.firstOrNull { ruleView ->
                    ruleView.validationRule?.label == criterion.label
                }
                // A criterion counts as passed only for the Accepted type; every other type marks
                // it invalid.
                foundView?.setValid(criterion.type == PYRAcceptanceCriterionType.PYRAC_AcceptanceCriterionTypeAccepted)
            }

            // A null status counts as not accepted.
            strongPasswordOK = acceptanceStatus?.accepted ?: false

            strengthRulesPassed = oldPasswordOK

            val validationRuleNewPassword = ruleViews.firstOrNull { ruleView ->
                ruleView.tag == TAG_NEW_PASSWORD
            }

            validationRuleNewPassword?.let {
                val newPasswordIsValid =
                    Configuration.getPassword() != binding.editNewPassword.text.toString()
                strengthRulesPassed = strengthRulesPassed && newPasswordIsValid
                it.setValid(newPasswordIsValid)
            }

            val validationRuleConfirmPassword = ruleViews.firstOrNull { ruleView ->
                ruleView.tag == TAG_CONFIRM_PASSWORD
            }

            validationRuleConfirmPassword?.let {
                val confirmPasswordIsValid =
                    binding.editConfirmNewPassword.text.toString() == binding.editNewPassword.text.toString()

                strengthRulesPassed = strengthRulesPassed && confirmPasswordIsValid
                it.setValid(confirmPasswordIsValid)
            }
        } else {
            // Clears every check mark except the current-password one, which was already set above
            // from the current field.
            ruleViews
                .filterNot { it.tag == TAG_CURRENT_PASSWORD }
                .forEach { it.setValid(false) }
        }

        return strongPasswordOK && strengthRulesPassed
    }

    /**
     * Handles the biometric and change-password results for this screen.
     */
    override fun createRamServiceModelDelegate() = object : EndpointListener() {
        override fun onBiometricAuthenticationFailure() {
            // Falls back to typed entry: biometrics are turned off for this screen, the form is
            // shown again, the rules are rebuilt to include the current-password rule, and the
            // state is reset so the user can retry.
            biometricCipher = null
            updateTouchIdVisibility(false)
            updateRuleViews(checkPasswordStrength(""))
            isFormValid()
            passwordChangeState = PasswordChangeState.ENTER_PASSWORD
        }

        override fun onBiometricAuthenticationSuccessWithCipher(cipher: Cipher?) {
            biometricCipher = cipher
            // The form is checked again because the fields may have changed while the prompt was
            // open; an invalid form returns to ENTER_PASSWORD without submitting.
            if (isFormValid()) {
                val bundle = arguments

                val answers = bundle?.getStringArrayList(TAG_ANSWERS)
                val ssn = bundle?.getString(TAG_SSN)
                changePassword(answers, ssn)
            } else {
                passwordChangeState = PasswordChangeState.ENTER_PASSWORD
            }
        }

        override fun onChangePassword() {
            // Marked before closing, so shouldClose does not log out a weak-password session that
            // was just fixed.
            passwordChanged = true
            if (touchIdEnabled) {
                submitBiometricCipher()
            }
            FragmentNavigator.close(this@ChangePasswordFragment)
        }

        override fun onChangePasswordError(error: Error) {
            // Back to ENTER_PASSWORD so the user can correct the input and submit again; the
            // server's message is shown.
            passwordChangeState = PasswordChangeState.ENTER_PASSWORD
            AnalyticsLogger.showMessage(error.message, this@ChangePasswordFragment, true)
            if (touchIdEnabled) {
                submitBiometricCipher()
            }
        }
    }

    override fun shouldClose(): Boolean {
        val shouldClose = super.shouldClose()

        // Only when the base class allows closing, the password was flagged weak, and no change
        // succeeded, a logout is requested.
        if (shouldClose && isWeakPassword && !passwordChanged) {
            Authentication.requestLogout(true)
        }

        return shouldClose
    }

    companion object {

        const val STYLE_CHANGE_PASSWORD_RULE = "change-password-rule-style"

        /**
         * Used as view tags to find the fixed rule views; the index order in updateRuleViews
         * decides which rule gets which tag.
         */
        const val TAG_NEW_PASSWORD = ".newPassword"
        const val TAG_CONFIRM_PASSWORD = ".confirmPassword"
        const val TAG_CURRENT_PASSWORD = ".currentPassword"

        /**
         * Keys under which the strong-auth answers and ssn are stored in the fragment arguments
         * during the biometric step.
         */
        const val TAG_ANSWERS = ".answers"
        const val TAG_SSN = ".ssn"

        @JvmStatic
        fun newInstance(isWeakPassword: Boolean = false) = ChangePasswordFragment().apply {
            arguments = Bundle().apply {
                putBoolean("ARG_WEAK_PASS", isWeakPassword)
            }
        }

        /**
         * Declared order follows the flow; REQUEST_AUTH_QUESTIONS and
         * REQUEST_STRONG_AUTH_FROM_USER are used only when the regulator requires strong auth.
         */
        enum class PasswordChangeState {
            ENTER_PASSWORD,
            REQUEST_AUTH_QUESTIONS,
            REQUEST_STRONG_AUTH_FROM_USER,
            SUBMIT_PASSWORD_CHANGE
        }
    }

    /**
     * Passes the success flag and this fragment to HapticFeedback.
     */
    fun triggerHapticFeedback(isSuccess: Boolean) {
        HapticFeedback.Companion.trigger(isSuccess, this)
    }
}
