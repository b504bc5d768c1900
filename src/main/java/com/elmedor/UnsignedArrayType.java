package com.elmedor;

import org.jetbrains.annotations.NotNull;

/**
 * Each entry wraps the class id of a Kotlin unsigned array. typeName is its short name, so
 * "kotlin/UIntArray" gives UIntArray.
 */
public enum UnsignedArrayType {
    UBYTEARRAY(ClassIdentifier.fromString("kotlin/UByteArray")),
    USHORTARRAY(ClassIdentifier.fromString("kotlin/UShortArray")),
    UINTARRAY(ClassIdentifier.fromString("kotlin/UIntArray")),
    ULONGARRAY(ClassIdentifier.fromString("kotlin/ULongArray"));

    @NotNull
    private final ClassIdentifier classId;

    @NotNull
    private final SimpleName typeName;

    /**
     * The entry list is built once from values().
     */
    private static final EnumEntryList $ENTRIES = EnumEntryLists.of(values());

    private UnsignedArrayType(ClassIdentifier classId) {
        this.classId = classId;
        this.typeName = this.classId.getShortClassName();
    }

    @NotNull
    public final SimpleName getTypeName() {
        return this.typeName;
    }
}
