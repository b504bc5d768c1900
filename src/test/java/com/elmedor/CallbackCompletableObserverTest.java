/*
 * Tests CallbackCompletableObserver against RxJava Completables. Completion runs the action, and
 * an error goes to the error consumer. Anything with no handler lands in the RxJavaPlugins error
 * hook, which each test replaces with a list and resets afterwards.
 */
package com.elmedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.plugins.RxJavaPlugins;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CallbackCompletableObserverTest {
    private final List<Throwable> hooked = new ArrayList<>();

    @Before
    public void hookErrors() {
        RxJavaPlugins.setErrorHandler(hooked::add);
    }

    @After
    public void resetHooks() {
        // Restores the default hook so the list does not capture errors from other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void completionRunsTheActionAndAFailingActionGoesToTheHook() {
        // A one-element array lets the lambda change the count it captures.
        int[] runs = {0};
        CallbackCompletableObserver observer = new CallbackCompletableObserver(() -> runs[0]++);
        Completable.complete().subscribe(observer);
        assertEquals(1, runs[0]);
        assertTrue(observer.isDisposed());

        IllegalStateException failure = new IllegalStateException("action");
        CallbackCompletableObserver failing = new CallbackCompletableObserver(() -> { throw failure; });
        Completable.complete().subscribe(failing);
        // An exception thrown by the completion action reaches the hook unwrapped, and the
        // observer still ends disposed.
        assertSame(failure, hooked.get(0));
        assertTrue(failing.isDisposed());
    }

    @Test
    public void errorsGoToTheConsumerOrWrappedToTheHook() {
        List<Object> received = new ArrayList<>();
        RuntimeException error = new RuntimeException("boom");
        Completable.error(error).subscribe(new CallbackCompletableObserver(received::add, () -> { }));
        assertEquals(List.of(error), received);

        CallbackCompletableObserver actionOnly = new CallbackCompletableObserver(() -> { });
        // Built with only an action, the observer sends the error to the hook wrapped in
        // OnErrorNotImplementedException, with the original error as its cause.
        Completable.error(error).subscribe(actionOnly);
        assertTrue(hooked.get(0) instanceof OnErrorNotImplementedException);
        assertSame(error, hooked.get(0).getCause());
        assertTrue(actionOnly.isDisposed());
    }
}
