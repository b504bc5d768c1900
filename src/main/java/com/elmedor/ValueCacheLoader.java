/*
 * Stores a new value into the existing holder and returns that holder when it is a
 * MutableValueHolder; any other holder is replaced by a new state from StateFactory using the
 * owner's mutation policy.
 */
package com.elmedor;

import kotlin.jvm.functions.Function0;

public final class ValueCacheLoader extends ProvidableLocal {
	private final MutationPolicy owner;

	public ValueCacheLoader(MutationPolicy owner, Function0 function) {
		super(function);
		this.owner = owner;
	}

	@Override
	public ValueHolder updateState(Object obj, ValueHolder valueHolder) {
		if (valueHolder instanceof MutableValueHolder) {
			MutableValueHolder mutableValueHolder = (MutableValueHolder) valueHolder;
			mutableValueHolder.setValue(obj);
			return mutableValueHolder;
		}
		return StateFactory.createState(obj, this.owner);
	}
}
