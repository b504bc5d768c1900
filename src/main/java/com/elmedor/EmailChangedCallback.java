/*
 * Function object that EmailWidget.bind passes to its email FieldController; given a string, it
 * ends the widget's checking state, unlocks the field, stores the string as the R2DData email when
 * data exists, hides the error view and restores the normal tablet style.
 */
package com.elmedor;

import com.elmedor.casinog.models.R2DData;
import com.elmedor.casinog.views.MfErrorView;

import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class EmailChangedCallback extends kotlin.jvm.internal.Lambda implements Function1 {
    final EmailWidget widget;

    @Override
    public Object invoke(Object value) {
        this.invoke((String)value);
        return Unit.INSTANCE;
    }

    public final void invoke(@Nullable String email) {
        EmailWidget.setEmailChecking(widget, false);
        EmailWidget.getEmailField(widget).setEditable(true);
        // Resetting focusRequested lets runOnce send its analytics error again on the next failed
        // validation.
        EmailWidget.setFocusRequested(widget, false);
        final R2DData r2DData = widget.getData();
        if(r2DData != null) r2DData.setEmail(email);
        MfErrorView errorView = EmailWidget.getErrorView(widget);
        if (errorView != null) {
            errorView.hide();
        }
        EmailWidget.applyNormalStyle(widget);
    }

    EmailChangedCallback(EmailWidget widget) {
        super(1);
        this.widget = widget;
    }
}
