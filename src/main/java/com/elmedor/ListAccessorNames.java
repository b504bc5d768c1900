package com.elmedor;

/**
 * Holds the getFirst and getLast identifiers. Both are created once when the class loads and are
 * shared by every caller.
 */
public abstract class ListAccessorNames {
	private static final Identifier FIRST_NAME;
	private static final Identifier LAST_NAME;

	static {
		Identifier first;
		Identifier last;
		first = Identifier.of("getFirst");
		FIRST_NAME = first;
		last = Identifier.of("getLast");
		LAST_NAME = last;
	}

	public static final Identifier getFirstName() {
		return FIRST_NAME;
	}

	public static final Identifier getLastName() {
		return LAST_NAME;
	}
}
