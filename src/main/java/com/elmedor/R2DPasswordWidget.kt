/*
 * Drives the password step of a sign-up form. It binds the password field to the shared sign-up
 * data, asks Authentication for a strength verdict on each accepted edit, and shows one rule view
 * per acceptance criterion, marked valid or not. Setup runs in initialize once the host is ready,
 * and only then does the text callback start writing; onVisibilityChanged restores any saved
 * password and refreshes the rules, and onDestroy releases the sign-up delegate. Rule views sit in
 * two alternating columns on phones, or in a separate panel that tablets show as a detail view
 * while the field has focus.
 */
package com.elmedor

import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.elmedor.casinog.analytics.reporting.MfAppHealthClient
import com.elmedor.casinog.fragments.r2d.DetailViewType
import com.elmedor.casinog.utils.StringUtils
import com.elmedor.mf.r2d.R2DSignUpDelegate
import com.elmedor.mpsrv.AcceptanceStatus
import com.elmedor.mpsrv.Authentication
import com.elmedor.mpsrv.Configuration
import com.elmedor.mpsrv.PYRAcceptanceCriterionType

class R2DPasswordWidget(v: View, name: String, fragment: Fragment) : R2DBaseWidget(v, name, fragment) {
    /**
     * Created in initialize and unregistered in onDestroy.
     */
    private var signUpDelegate: R2DSignUpDelegate? = null
    /**
     * Stays false until the setup block in initialize finishes, so text changes delivered before
     * then are not written to the sign-up data.
     */
    private var enabled: Boolean = false
    private val passwordContainer: TextInputLayout? = v.findViewById(ViewIds.passwordInputLayout)
    private val passwordInput: TextInputEditText? = v.findViewById(ViewIds.passwordEditText)
    private val passwordTextHint: String = LocalizedStrings.getString("TXTCLI_Password")
    private val passwordFieldConfig = FieldConfig(FieldType.Password)
    private val passwordController = TextFieldController(
        ValidationType.PASSWORD,
        passwordInput,
        passwordContainer,
        passwordTextHint,
        passwordFieldConfig
    )
    private val ruleViews: ArrayList<ValidationRuleView> = ArrayList()
    private val container: LinearLayoutCompat? = v.findViewById(ViewIds.rulesColumnFirst)
    private val secondContainer: LinearLayoutCompat? = v.findViewById(ViewIds.rulesColumnSecond)
    /**
     * Inflated with no parent, so it is not part of the widget's view; on tablets it is handed to
     * the listener as a detail view the first time it is shown.
     */
    private val tabletContainer: LinearLayoutCompat? =
        LayoutInflater.from(v.context).inflate(LayoutIds.passwordRulesPanel, null, false) as? LinearLayoutCompat

    override val inputs: List<TextFieldController>
        get() = listOf(passwordController)
    override val screenName: String
        get() = "sn.r2d.credentials"

    override fun onDestroy() {
        super.onDestroy()

        // Clearing the reference after unregistering means a second onDestroy does nothing.
        if (signUpDelegate != null) {
            signUpDelegate!!.unregister()
            signUpDelegate = null
        }
    }

    /**
     * Base checks run first; the password is validated only if they pass.
     */
    override fun isValid(): Boolean {
        if (!validateBase()) {
            return false
        }

        return validatePasswordField()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)

        if (visible) {
            MfAppHealthClient.onUserActivity()
            ScreenTracker.setCurrentScreen(screenName)
            AnalyticsTracker.trackScreen(screenName)
            passwordInput?.let { EditTextSupport.attach(it) }
            // Rules are built from the stored sign-up data before the field text is restored.
            updateRuleViews(checkStrengthFromPassword())
            // Setting the field to the stored password makes the text callback see no difference,
            // so it does not rewrite the data or recheck rules; validatePasswordField then does
            // that once.
            r2dData()?.password?.let {
                passwordInput?.setText(it)
                validatePasswordField()
            }

            onShowFinished()
        }
    }

    private fun setVisibleOnTablet(rulesVisible: Boolean) {
        if (rulesVisible) {
            tabletContainer?.let {
                // Styling and adding the detail view happen only on the switch to visible, so
                // repeated focus events do not add the panel again.
                if (it.visibility != View.VISIBLE) {
                    it.visibility = View.VISIBLE

                    applyStyle(it, "@r2d-password-rules-tablet-style")

                    widgetListener()?.addDetailView(it, DetailViewType.PASSWORD_DETAIL_VIEW)
                }
            }
        } else {
            // Losing focus validates before the panel is hidden, so the field shows its error
            // state.
            validatePasswordField()
            tabletContainer?.visibility = View.GONE
        }
    }

    /**
     * Returns whether the whole password is accepted, after marking each rule view. A view is
     * matched to a criterion by label, and only the first view with that label is updated.
     */
    private fun updatePasswordRuleState() : Boolean {
        val status = checkStrengthFromPassword()
        updateRuleViews(status)

        status.criteria.forEachIndexed { _, criterion ->
            val req = ruleViews.firstOrNull { it.validationRule?.label == criterion.label }

            if (req != null) {
                req.setValid(criterion.type == PYRAcceptanceCriterionType.PYRAC_AcceptanceCriterionTypeAccepted)
            }
        }

        return status.accepted
    }

    private fun checkStrengthFromPassword(): AcceptanceStatus {
        // Each strength check gets a fresh request id, registered for analytics under the
        // signUp/password item before the call.
        val requestId = Configuration.generateNewRequestId()

        val group = "signUp"
        val item = "password"
        AnalyticsTracker.registerRequest(requestId, group, item)

        // A missing username or password is checked as an empty string.
        val username = r2dData()?.username ?: ""
        val password = r2dData()?.password ?: ""
        return Authentication.checkPasswordStrength(username, password, requestId)
    }

    // Rebuilds the rule views: a single column on tablets, two alternating columns otherwise.
    private fun updateRuleViews(status: AcceptanceStatus) {
        val requestRulesView = status.criteria.size
        val isTablet = DeviceScreenInfo.isTablet()

        // On tablets the rebuild is decided only by the number of criteria, so an equal count
        // keeps the existing views.
        if (isTablet && tabletContainer?.childCount == requestRulesView) {
            return
        }

        // On phones, views are rebuilt only when the number of criteria changes. For example, 5
        // criteria put indices 0, 2 and 4 in the first column and 1 and 3 in the second.
        if (isTablet || ruleViews.size != requestRulesView) {
            container?.removeAllViews()
            secondContainer?.removeAllViews()
            tabletContainer?.removeAllViews()
            ruleViews.clear()

            status.criteria.forEachIndexed { index, acceptanceCriterion ->
                hostFragment()?.let {
                    val view = ValidationRuleView(
                        it.requireContext(), "@r2d-password-validation-rule-style"
                    )
                    // New views start invalid; updatePasswordRuleState sets their real state
                    // afterwards.
                    view.setValidationRule(
                        ValidationRule(
                            acceptanceCriterion.label,
                            false
                        )
                    )

                    if (isTablet) {
                        tabletContainer?.addView(view)
                    } else {
                        if (index.rem(2) == 0) {
                            container?.addView(view)
                        } else {
                            secondContainer?.addView(view)
                        }
                    }
                    ruleViews.add(view)
                }
            }
        }
    }

    override fun initialize(params: JsonObject, index: Int) {
        runWhenReady {
            passwordController.bind(
                TextFieldController.Binding.Kind.Password,
                "password",
                r2dData(),
                { text: String ->
                    MfAppHealthClient.onUserActivity()
                    // Only a real change is stored and rechecked, which keeps the restored text in
                    // onVisibilityChanged from triggering a second strength check.
                    if (text != (r2dData()?.password ?: "") && enabled) {
                        r2dData()?.password = text
                        updatePasswordRuleState()
                    }
                },
                { hasFocus: Boolean ->
                    if (DeviceScreenInfo.isTablet()) {
                        // On tablets, focus shows the rules panel and blur hides it after
                        // validating.
                        setVisibleOnTablet(hasFocus)
                    } else {
                        // On phones, the field is validated on blur, and only once the controller
                        // reports it as touched.
                        if (!hasFocus && passwordController.isTouched()) {
                            validatePasswordField()
                        }
                    }
                }
            )

            // The field starts masked, and the end icon toggles masking.
            passwordContainer?.isEndIconVisible = true
            passwordInput?.transformationMethod = PasswordTransformationMethod.getInstance()
            passwordContainer?.setEndIconOnClickListener { toggleVisibility(it) }
            signUpDelegate = object : R2DSignUpDelegate() {
                override fun clearField(text: String) {
                    passwordInput?.setText("")
                }
            }
            // Tablets use the separate panel, so the two phone columns are hidden.
            if (DeviceScreenInfo.isTablet()) {
                container?.let {
                    it.visibility = View.GONE
                }
                secondContainer?.let {
                    it.visibility = View.GONE
                }
            }
            enabled = true
        }
    }

    /**
     * Validates the stored sign-up password rather than the field text. Empty input gives an error
     * message, marks every rule invalid and reports the FIELD_CANNOT_BE_EMPTY analytics error.
     */
    private fun validatePasswordField(): Boolean {
        val hasValue = StringUtils.hasText(r2dData()?.password)

        if (!hasValue) {
            passwordContainer?.let {
                updateFieldState(it, emptyFieldMessage(), false)
            }

            this.ruleViews.forEach {
                it.setValid(false)
            }

            trackEvent {
                AnalyticsTracker.trackError("FIELD_CANNOT_BE_EMPTY", null, "signUp", "password")
            }

            return false
        }

        // A non-empty password is valid only if the strength check accepts it. The container then
        // shows the plain hint with that validity.
        val valid = updatePasswordRuleState()

        passwordContainer?.let {
            updateFieldState(it, passwordTextHint, valid)
        }

        MfAppHealthClient.onValidationDone()

        return valid
    }

    private fun toggleVisibility(view: View): Unit {
        // Only reached through the end-icon listener set on passwordContainer, so the `!!` holds
        // there.
        val EditText: EditText? = passwordContainer!!.editText
        // The cursor position is saved before the transformation changes and restored afterwards,
        // so the cursor stays where the user left it.
        val startIdx = EditText?.selectionEnd ?: 0

        // True when the text is currently masked, which means this tap reveals it.
        val showPassword =
            EditText?.transformationMethod is PasswordTransformationMethod

        if (showPassword) {
            EditText?.transformationMethod = null
        } else {
            EditText?.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Logs the new masking state. Revealing a masked password sends "false", and masking it
        // again sends "true".
        trackEvent {
            AnalyticsTracker.trackInput(
                "securePassword",
                InputEvent.Type.kBEInputType_switch,
                (!showPassword).toString().trim()
            )
        }

        EditText?.let {
            it.setSelection(startIdx)
        }
    }

    companion object
}
