package com.elmedor;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The atomic reference itself holds the subscription handle. The DISPOSED marker in it means the
 * observer has finished or was disposed.
 */
public final class CallbackCompletableObserver extends AtomicReference implements CompletableListener, DisposableHandle, ValueConsumer {
	private static final long serialVersionUID = -4361286194466301354L;
	final ValueConsumer onErrorHandler;
	final CallbackAction onCompleteHandler;


	public CallbackCompletableObserver(CallbackAction onComplete)
	{

		// With only a completion action, errors go to this object's accept, which wraps them in
		// UnhandledErrorException for the global hook.
		onErrorHandler = this;
		onCompleteHandler = onComplete;
	}


	public CallbackCompletableObserver(ValueConsumer onError, CallbackAction onComplete)
	{

		onErrorHandler = onError;
		onCompleteHandler = onComplete;
	}

	@Override
	public void onSubscribe(DisposableHandle handle) {
		DisposeHelper.setOnce(this, handle);
	}

	@Override
	public void accept(Object obj) {
		reportError((Throwable) obj);
	}

	public void reportError(Throwable throwable) {
		ErrorHooks.onError(new UnhandledErrorException(throwable));
	}

	@Override
	public void dispose() {
		DisposeHelper.dispose(this);
	}

	@Override
	public boolean isDisposed() {
		return get() == DisposeHelper.DISPOSED;
	}

	@Override
	public void onComplete() {
		try
		{
			onCompleteHandler.run();
		}
		catch (Throwable e)
		{
			// Fatal throwables are rethrown. Any other failure from the handler goes to the global
			// hook, and the observer is still marked disposed.
			FatalErrors.throwIfFatal(e);
			ErrorHooks.onError(e);
		}

		// Runs after the handler even if it threw. lazySet gives an ordered write that is not
		// guaranteed to be visible immediately.
		lazySet(DisposeHelper.DISPOSED);
	}

	@Override
	public void onError(Throwable throwable) {
		try
		{
			onErrorHandler.accept(throwable);
		}
		catch (Throwable e)
		{
			FatalErrors.throwIfFatal(e);
			ErrorHooks.onError(e);
		}

		lazySet(DisposeHelper.DISPOSED);
	}
}
