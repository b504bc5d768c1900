/*
 * Signup form step that takes an email, checks its format locally and then asks MfRAMService to
 * check it on the server. An EndpointListener, created when the step becomes active and released
 * when it goes inactive or is released, handles the server answer: success moves forward, an error
 * shows a message and flags the data so a later visit resubmits. Public static accessors let
 * EmailChangedCallback, EmailCheckCallback and ForwardCallback reach private state. On tablet
 * portrait screens the step switches styles and tells FieldLayoutCoordinator when the error view
 * shows or clears.
 */
package com.elmedor;

import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.elmedor.casinog.fragments.r2d.R2DWidgetListener;
import com.elmedor.casinog.models.R2DData;
import com.elmedor.casinog.utils.StringUtils;
import com.elmedor.casinog.views.MfErrorView;
import com.elmedor.mf.MfRAMService;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmailWidget extends BaseFormField {
    private final TextInputEditText emailInput;
    private final TextInputLayout emailLayout;
    /**
     * Listener for check results; non-null only between createCheckEmailCallback and
     * releaseCheckEmailCallback.
     */
    private EndpointListener endpointListener;
    /**
     * True after a successful server check, false after a check error or after
     * EmailChangedCallback runs; submit returns it on non-phone devices.
     */
    private boolean emailChecking;
    private final ConstraintLayout container;
    private final MfErrorView errorView;
    /**
     * Guard for runOnce: once true, later validation failures log no analytics until
     * EmailChangedCallback sets it back to false.
     */
    private boolean focusRequested;

    private final String emailLabel;

    private final RequiredValidator emailValidator;
    private final FieldController emailField;
    public EmailWidget(@NotNull View itemView, @NotNull String customTag,
                       @NotNull Fragment fragment) {
        super(itemView, customTag, fragment);

        // findViewById returns null when the id is absent from itemView, which is why later code
        // null-checks these views before use.
        this.emailLayout = itemView.findViewById(ViewIds.email_layout);
        this.emailInput = itemView.findViewById(ViewIds.input_email);

        this.emailLabel = LocalizedStrings.getString("TXTCLI_Email");

        this.emailValidator = new RequiredValidator(FieldRuleType.Email);
        this.emailField = new FieldController(FieldType.EMAIL, emailInput, emailLayout,
                emailLabel, emailValidator);

        this.container = itemView.findViewById(ViewIds.email_container);
        this.errorView = itemView.findViewById(ViewIds.email_error);
    }

    /**
     * Releasing first keeps at most one listener alive, so repeated setActive(true) calls never
     * leave an earlier listener undestroyed.
     */
    private final void createCheckEmailCallback() {
        this.releaseCheckEmailCallback();
        endpointListener = new EndpointListener() {
            @Override
            public void onEventCheckEmail() {
                super.onEventCheckEmail();
                // Success path: clearing alreadyExistingEmailError stops setActive from
                // resubmitting, the caption returns to the plain email label and any error view is
                // hidden.
                EmailWidget.setEmailChecking(EmailWidget.this, true);
                final R2DData r2DData = EmailWidget.this.getData();
                if(r2DData != null) r2DData.setAlreadyExistingEmailError(false);

                final TextInputLayout inputLayout = EmailWidget.getEmailLayout(EmailWidget.this);
                if(inputLayout!=null) setFieldMessage(inputLayout,
                        LocalizedStrings.getString("TXTCLI_Email"),
                        true, false);

                if (EmailWidget.getErrorView(EmailWidget.this) != null) {
                    EmailWidget.getErrorView(EmailWidget.this).hide();
                }

                // Reports the COUNTRY error as cleared, the same signal applyNormalStyleTablet
                // sends.
                FieldLayoutCoordinator.INSTANCE.onErrorCleared(FieldType.COUNTRY);

                // Phones advance, re-enable Next and release this listener at once; other devices
                // lock the field and hand moveForward a ForwardCallback, which releases the
                // listener when invoked.
                if (DeviceScreenInfo.isPhone()) {
                    R2DWidgetListener listener = EmailWidget.this.getWidgetListener();
                    if (listener != null) {
                        listener.moveForward();
                    }
                    R2DWidgetListener listener2 = EmailWidget.this.getWidgetListener();
                    if (listener2 != null) {
                        listener2.setNextButtonEnabled(true);
                    }
                    EmailWidget.forwardNavigate(EmailWidget.this);
                } else {
                    EmailWidget.this.emailField.setEditable(false);
                    R2DWidgetListener listener3 = EmailWidget.this.getWidgetListener();
                    if (listener3 != null) {
                        listener3.moveForward(true, new ForwardCallback(EmailWidget.this));
                    }
                }
            }

            @Override
            public void onEventCheckEmailError(com.elmedor.mpsrv.Error error) {
                super.onEventCheckEmailError(error);
                // Error path: the flag set below makes setActive(true) call submit again when this
                // step is shown later.
                EmailWidget.setEmailChecking(EmailWidget.this, false);
                final R2DData r2DData = EmailWidget.this.getData();
                if(r2DData != null) r2DData.setAlreadyExistingEmailError(true);
                // Code 35 shows the server message in the error view, applies the tablet error
                // style and sets the not-valid caption; any other code puts the server message on
                // the layout caption instead.
                switch (error.getCode()) {
                    case 35:
                        if (EmailWidget.getErrorView(EmailWidget.this) != null) {
                            EmailWidget.getErrorView(EmailWidget.this).show(error.getMessage());
                        }
                        EmailWidget.applyErrorStyle(EmailWidget.this);
                        final TextInputLayout inputLayout1 = EmailWidget.getEmailLayout(EmailWidget.this);
                        if(inputLayout1!=null) setFieldMessage(inputLayout1,
                                LocalizedStrings.getString("TXTCLI_Email_address_is_not_valid"),
                                false, false);
                        break;
                    default:
                        final TextInputLayout inputLayout2 = EmailWidget.getEmailLayout(EmailWidget.this);
                        if(inputLayout2!=null) setFieldMessage(inputLayout2,
                                error.getMessage(),
                                false, false);
                        break;
                }
                // Undoes the Next disable done in submit so the user can retry.
                R2DWidgetListener listener = EmailWidget.this.getWidgetListener();
                if (listener != null) {
                    listener.setNextButtonEnabled(true);
                }
            }
        };
    }

    /**
     * Destroys the current listener if there is one; with none it only leaves the field null.
     */
    private final void releaseCheckEmailCallback() {
        EndpointListener endpointListener1 = this.endpointListener;
        if (endpointListener1 != null) {
            endpointListener1.destroy();
        }
        this.endpointListener = null;
    }

    /**
     * Applies only on portrait large screens: a click on the error view hides it, and the error
     * view is constrained to the parent's start, end and top inside container.
     */
    private final void setupTabletLayout() {
        if (DeviceScreenInfo.isPortrait() && DeviceScreenInfo.isLargeScreen()) {
            MfErrorView mfErrorView = this.errorView;
            if (mfErrorView != null) {
                mfErrorView.setOnClickListener(view -> onErrorViewClick(this, view));
            }
            if (this.container != null) {
                new ConstraintBuilder().target(ViewIds.email_error, this.container)
                        .startToStart(Integer.valueOf(ConstraintBuilder.Companion.parentId()))
                        .endToEnd(Integer.valueOf(ConstraintBuilder.Companion.parentId()))
                        .topToTop(Integer.valueOf(ConstraintBuilder.Companion.parentId()))
                        .apply();
            }
        }
    }

    private static final void onErrorViewClick(EmailWidget widget, View error) {
        widget.errorView.hide();
    }

    /**
     * Tablet portrait only; the error style comes with a COUNTRY error report to
     * FieldLayoutCoordinator, and other devices get neither.
     */
    private final void applyErrorStyleTablet() {
        if (DeviceScreenInfo.isTablet() && DeviceScreenInfo.isPortrait()) {
            applyStyle(itemView, "@r2d-email-widget-tablet-portrait-with-error-style");
            FieldLayoutCoordinator.INSTANCE.onErrorShown(FieldType.COUNTRY);
        }
    }

    private final void applyNormalStyleTablet() {
        if (DeviceScreenInfo.isTablet() && DeviceScreenInfo.isPortrait()) {
            applyStyle(itemView, "@r2d-email-widget-tablet-portrait-style");
            FieldLayoutCoordinator.INSTANCE.onErrorCleared(FieldType.COUNTRY);
        }
    }

    /**
     * Runs block only while focusRequested is false and then sets it, so it fires once per reset.
     * Example: two failed validations in a row log one analytics error; after EmailChangedCallback
     * runs, the next failure logs again.
     */
    private final void runOnce(Function0 block) {
        if (!this.focusRequested) {
            this.focusRequested = true;
            block.invoke();
        }
    }

    /**
     * Code 0 means valid and sets the plain caption; 1 gets the empty-field caption and its
     * analytics; any other code gets the not-valid caption and its analytics. With emailInput null
     * the checked text is the string "null".
     */
    private final boolean validateEmail() {
        boolean isValid;
        switch (ResponseUtils.INSTANCE.checkEmail(String.valueOf(emailInput != null ? emailInput.getText() : null))) {
            case 0 :
                isValid = true;
                final TextInputLayout inputLayout = this.emailLayout;
                if(inputLayout!=null) setFieldMessage(inputLayout,
                        LocalizedStrings.getString("TXTCLI_Email"),
                        true, false);
                return isValid;
            case 1 :
                isValid = false;
                final TextInputLayout inputLayout1 = this.emailLayout;
                if(inputLayout1!=null) setFieldMessage(inputLayout1,
                        LocalizedStrings.getString("TXTMOB_Field_cannot_be_empty"),
                        false, false);
                this.runOnce(EmptyFieldReporter.INSTANCE);

                return isValid;
            default:
                isValid = false;
                final TextInputLayout inputLayout2 = this.emailLayout;
                if(inputLayout2!=null) setFieldMessage(inputLayout2,
                        LocalizedStrings.getString("TXTCLI_Email_address_is_not_valid"),
                        false, false);
                this.runOnce(InvalidEmailReporter.INSTANCE);
                return isValid;
        }
    }

    /**
     * Only empty or missing text is handled here: the layout gets focus, the keyboard opens and
     * true is returned; other cases go to the base class.
     */
    @Override
    protected boolean focusInvalidField() {
        String str = null;
        Editable text;
        if (this.emailInput != null && (text = this.emailInput.getText()) != null) {
            str = text.toString();
        }
        if (!StringUtils.hasText(str)) {
            View child = this.emailLayout;
            if (child != null) {
                child.requestFocus();
            }
            ViewUtils.INSTANCE.showKeyboard(this.emailInput);

            return true;
        }
        return super.focusInvalidField();
    }

    @Override
    @NotNull
    public List getFieldControllers() {
        return CollectionUtils.listOf((this.emailField));
    }

    @Override
    public void release() {
        this.releaseCheckEmailCallback();
    }

    /**
     * Reads the email from R2DData rather than the input. The && chain short-circuits, so
     * validateEmail's caption and analytics run only when isInputValid passes and an email is
     * stored, and the request goes out only when all four hold.
     */
    @Override
    public boolean submit() {
        final R2DData r2DData = getData();
        String email = null;
        if(r2DData != null) email = r2DData.getEmail();
        if (emailInput != null) {
            EditTextSupport.INSTANCE.detach(emailInput);
        }

        if (isInputValid() && email != null && validateEmail() && emailField.isValid()) {
            R2DWidgetListener listener = this.getWidgetListener();
            if (listener != null) {
                listener.setNextButtonEnabled(false);
            }
            // Next stays disabled while the check runs; the error path and the phone success path
            // turn it back on.
            AnalyticsTracker.INSTANCE.trackRequest(MfRAMService.getInstance().checkEmail(email),"signUp","email");
        }
        // Phones always get false; other devices get the current emailChecking value.
        return DeviceScreenInfo.isPhone() ? false : this.emailChecking;
    }

    /**
     * Field setup is deferred through runDeferred: the field gets the Email rule kind, the "email"
     * key, the widget's data and both callbacks, then the tablet error-view layout is applied.
     */
    @Override
    public void bind(JsonObject json, int idx) {
        super.runDeferred(new Function0() {
            public Object invoke() {
                EmailWidget.this.emailField.setup(FieldController.Rules.Kind.Email, "email", EmailWidget.this.getData(),
                        new EmailChangedCallback(EmailWidget.this),
                        new EmailCheckCallback(EmailWidget.this));
                EmailWidget.showStyleOnClick(EmailWidget.this);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    @NotNull
    public String getScreenName() {
        return "sn.r2d.email";
    }

    /**
     * When shown, the screen is tracked, text support attached and any stored email copied into
     * the input, and the listener is created before updateView; when hidden, the listener is
     * released. Next is enabled in both cases.
     */
    @Override
    public void setActive(boolean show) {
        super.setActive(show);
        if (show) {
            AnalyticsTracker.INSTANCE.trackScreen(this.getScreenName());
            if (emailInput != null) {
                EditTextSupport.INSTANCE.attach(emailInput);
            }
            Analytics.logScreen(this.getScreenName());

            final R2DData r2DData = getData();
            if(r2DData != null) {
                String email = r2DData.getEmail();
                if (email != null) {
                    TextView textView = this.emailInput;
                    if (textView != null) {
                        textView.setText(email);
                    }
                }
            }
            this.createCheckEmailCallback();
            updateView();
        } else {
            this.releaseCheckEmailCallback();
        }
        R2DWidgetListener listener = this.getWidgetListener();
        if (listener != null) {
            listener.setNextButtonEnabled(true);
        }
        // A previous check error triggers a resubmit here, after createCheckEmailCallback, so a
        // listener exists for the result.
        if (show) {
            final R2DData r2DData2 = getData();
            if(r2DData2 != null && r2DData2.getAlreadyExistingEmailError())submit();
        }

    }

    /**
     * Only releases the check listener; called by the phone success path and by ForwardCallback.
     */
    public static final void forwardNavigate(EmailWidget widget) {
        widget.releaseCheckEmailCallback();
    }

    /**
     * These public static accessors expose private fields and methods to the callback classes in
     * this package.
     */
    public static final MfErrorView getErrorView(EmailWidget widget) {
        return widget.errorView;
    }

    public static final FieldController getEmailField(EmailWidget widget) {
        return widget.emailField;
    }
    public static final TextInputLayout getEmailLayout(EmailWidget widget) {
        return widget.emailLayout;
    }
    public static final void setFocusRequested(EmailWidget widget, boolean requested) {
        widget.focusRequested = requested;
    }

    public static final void showStyleOnClick(EmailWidget widget) {
        widget.setupTabletLayout();
    }

    public static final void setEmailChecking(EmailWidget widget, boolean checking) {
        widget.emailChecking = checking;
    }

    public static final void applyErrorStyle(EmailWidget widget) {
        widget.applyErrorStyleTablet();
    }

    public static final void applyNormalStyle(EmailWidget widget) {
        widget.applyNormalStyleTablet();
    }

    public static final boolean validateEmailField(EmailWidget widget) {
        return widget.validateEmail();
    }
}
