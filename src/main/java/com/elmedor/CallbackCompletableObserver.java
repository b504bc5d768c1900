/*
 * Adapts a completion action and an optional error consumer into an RxJava CompletableObserver
 * that keeps the upstream Disposable in its own atomic reference. onSubscribe stores that handle.
 * Each terminal callback runs its handler and sends any non-fatal exception from it to the global
 * RxJava error hook. It then marks the reference as disposed, so isDisposed returns true.
 */
package com.elmedor;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class CallbackCompletableObserver extends AtomicReference implements CompletableObserver, Disposable, Consumer {
	private static final long serialVersionUID = -4361286194466301354L;
	final Consumer onErrorHandler;
	final Action onCompleteHandler;


	public CallbackCompletableObserver(Action onComplete)
	{

		// With only a completion action, errors go to this object's accept, which wraps them in
		// OnErrorNotImplementedException for the global hook.
		onErrorHandler = this;
		onCompleteHandler = onComplete;
	}


	public CallbackCompletableObserver(Consumer onError, Action onComplete)
	{

		onErrorHandler = onError;
		onCompleteHandler = onComplete;
	}

	@Override
	public void onSubscribe(Disposable handle) {
		// setOnce accepts the handle only while the reference is empty; a second handle is
		// disposed by the RxJava helper instead of replacing the first.
		DisposableHelper.setOnce(this, handle);
	}

	@Override
	public void accept(Object obj) {
		// This is the error handler set by the one-argument constructor, so the cast expects the
		// Throwable passed to onError.
		reportError((Throwable) obj);
	}

	public void reportError(Throwable throwable) {
		RxJavaPlugins.onError(new OnErrorNotImplementedException(throwable));
	}

	@Override
	public void dispose() {
		DisposableHelper.dispose(this);
	}

	@Override
	public boolean isDisposed() {
		return get() == DisposableHelper.DISPOSED;
	}

	@Override
	public void onComplete() {
		try
		{
			onCompleteHandler.run();
		}
		catch (Throwable e)
		{
			Exceptions.throwIfFatal(e);
			RxJavaPlugins.onError(e);
		}

		// lazySet records the terminal state after the handler has run; upstream has already
		// finished, so nothing needs disposing.
		lazySet(DisposableHelper.DISPOSED);
	}

	@Override
	public void onError(Throwable throwable) {
		try
		{
			onErrorHandler.accept(throwable);
		}
		catch (Throwable e)
		{
			Exceptions.throwIfFatal(e);
			RxJavaPlugins.onError(e);
		}

		lazySet(DisposableHelper.DISPOSED);
	}
}
