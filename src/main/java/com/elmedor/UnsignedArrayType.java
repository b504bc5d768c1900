/*
 * Enumerates the four Kotlin unsigned array classes by ClassId, and each constant also caches the
 * short class name taken from its ClassId.
 */
package com.elmedor;

import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum UnsignedArrayType {
    UBYTEARRAY(ClassId.Companion.fromString("kotlin/UByteArray", false)),
    USHORTARRAY(ClassId.Companion.fromString("kotlin/UShortArray", false)),
    UINTARRAY(ClassId.Companion.fromString("kotlin/UIntArray", false)),
    ULONGARRAY(ClassId.Companion.fromString("kotlin/ULongArray", false));

    @NotNull
    private final ClassId classId;

    @NotNull
    private final Name typeName;

    /**
     * Immutable list of all four constants in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private UnsignedArrayType(ClassId classId) {
        this.classId = classId;
        // Derived once per constant, e.g. UByteArray for kotlin/UByteArray.
        this.typeName = this.classId.getShortClassName();
    }

    @NotNull
    public final Name getTypeName() {
        return this.typeName;
    }
}
