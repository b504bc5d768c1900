/*
 * Keeps the two identifiers getFirst and getLast, created once in the static initializer and
 * returned by the two getters.
 */
package com.elmedor;

import kotlin.reflect.jvm.internal.impl.name.Name;

public abstract class ListAccessorNames {
	private static final Name FIRST_NAME;
	private static final Name LAST_NAME;

	static {
		Name first;
		Name last;
		first = Name.identifier("getFirst");
		FIRST_NAME = first;
		last = Name.identifier("getLast");
		LAST_NAME = last;
	}

	public static final Name getFirstName() {
		return FIRST_NAME;
	}

	public static final Name getLastName() {
		return LAST_NAME;
	}
}
