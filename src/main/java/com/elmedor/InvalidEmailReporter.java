/*
 * Stateless zero-argument function, shared as INSTANCE, that sends an INVALID_EMAIL error for the
 * signUp email field; EmailWidget hands it to runOnce for checkEmail codes other than 0 and 1.
 */
package com.elmedor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class InvalidEmailReporter extends kotlin.jvm.internal.Lambda implements Function0 {

    public static final InvalidEmailReporter INSTANCE = new InvalidEmailReporter();

    @Override
    public Object invoke() {
        this.invokeInternal();
        return Unit.INSTANCE;
    }

    public final void invokeInternal() {
        AnalyticsTracker.INSTANCE.trackError("INVALID_EMAIL", "", "signUp", "email");
    }

    InvalidEmailReporter() {
        super(0);
    }
}
