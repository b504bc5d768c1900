/*
 * Stateless zero-argument function, shared as INSTANCE, that sends a FIELD_CANNOT_BE_EMPTY error
 * for the signUp email field; EmailWidget hands it to runOnce when checkEmail returns 1.
 */
package com.elmedor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class EmptyFieldReporter extends kotlin.jvm.internal.Lambda implements Function0 {

    public static final EmptyFieldReporter INSTANCE = new EmptyFieldReporter();

    @Override
    public Object invoke() {
        this.invokeInternal();
        return Unit.INSTANCE;
    }

    public final void invokeInternal() {
        AnalyticsTracker.INSTANCE.trackError("FIELD_CANNOT_BE_EMPTY", "", "signUp", "email");
    }

    EmptyFieldReporter() {
        super(0);
    }
}
