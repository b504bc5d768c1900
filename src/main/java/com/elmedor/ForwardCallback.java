/*
 * Zero-argument function EmailWidget hands to moveForward on non-phone screens; invoking it
 * releases that widget's check-email listener through forwardNavigate.
 */
package com.elmedor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class ForwardCallback extends kotlin.jvm.internal.Lambda implements Function0 {

    final EmailWidget widget;

    @Override
    public Object invoke() {
        this.invokeInternal();
        return Unit.INSTANCE;
    }

    public final void invokeInternal() {
        EmailWidget.forwardNavigate(widget);
    }

    ForwardCallback(EmailWidget widget) {
        super(0);
        this.widget = widget;
    }
}
