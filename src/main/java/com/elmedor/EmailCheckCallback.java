/*
 * Function object that EmailWidget.bind passes to the email FieldController; on a false argument
 * with a valid field it runs the widget's format check, which updates the layout caption and may
 * log analytics, while true does nothing.
 */
package com.elmedor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class EmailCheckCallback extends kotlin.jvm.internal.Lambda implements Function1 {

    final EmailWidget widget;

    @Override
    public Object invoke(Object value) {
        this.invoke(((Boolean)value).booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean isChecked) {
        if (!isChecked) {
            if (EmailWidget.getEmailField(widget).isValid()) {
                EmailWidget.validateEmailField(widget);
            }
        }
    }

    EmailCheckCallback(EmailWidget widget) {
        super(1);
        this.widget = widget;
    }
}
