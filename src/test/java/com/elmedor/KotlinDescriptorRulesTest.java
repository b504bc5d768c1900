/*
 * Builds kotlin-reflect descriptors for standard library classes and feeds them to the helpers
 * under test, so each expected answer follows from that class's known declaration.
 */
package com.elmedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import kotlin.Result;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.ranges.ClosedRange;
import kotlin.ranges.IntRange;
import kotlin.ranges.UIntRange;
import kotlin.reflect.jvm.internal.KClassImpl;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor;
import org.junit.Test;

/** DescriptorUtilsKt's value-class rules and StarProjectionUtils, on the standard library's classes. */
public class KotlinDescriptorRulesTest {
    private static ClassDescriptor descriptor(Class<?> type) {
        // The cast to KClassImpl reaches the full reflection descriptor, which needs
        // kotlin-reflect on the test classpath.
        return ((KClassImpl<?>) JvmClassMappingKt.getKotlinClass(type)).getDescriptor();
    }

    private static ClassConstructorDescriptor constructor(Class<?> type) {
        // Takes the first constructor found; each class used here is checked through that one
        // alone.
        return descriptor(type).getConstructors().iterator().next();
    }

    @Test
    public void valueClassesAndConstructorsTakingThem() {
        assertTrue(DescriptorUtilsKtKt.isValueClass(descriptor(Result.class)));
        assertFalse(DescriptorUtilsKtKt.isValueType(descriptor(String.class).getDefaultType()));
        // UIntRange is built from UInt values, which is a value class, while IntRange takes plain
        // Int; hence the opposite answers.
        assertTrue(DescriptorUtilsKtKt.getContainsValueTypeArgument(constructor(UIntRange.class)));
        assertFalse(DescriptorUtilsKtKt.getContainsValueTypeArgument(constructor(IntRange.class)));
    }

    @Test
    public void starProjectionReplacesTheParameterInItsBound() {
        ClassDescriptor range = descriptor(ClosedRange.class);
        // ClosedRange's T is bounded by Comparable<T>, so the star projection of T becomes
        // Comparable<*>.
        assertEquals("Comparable<*>",
                StarProjectionUtils.createStarProjection(range.getDeclaredTypeParameters().get(0)).toString());
    }
}
