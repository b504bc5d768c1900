package com.elmedor;

enum NamePosition {
	BEGINNING,
	MIDDLE,
	AFTER_DOT;

	/**
	 * Built once from values() when the enum class is initialized.
	 */
	private static final EntryList ENTRIES = EntryLists.of(values());
}
