/*
 * ENTRIES caches the three constants as an EnumEntries list in declaration order.
 */
package com.elmedor;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum NamePosition {
	BEGINNING,
	MIDDLE,
	AFTER_DOT;

	private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
