/*
 * Decides whether declarations, types and constructors involve value classes, using
 * kotlin-reflect's descriptor API. isValueClass excludes Unit. isValueType accepts a value-class
 * declaration or an inline-class type. isValueTypeOrInline also unwraps type aliases, and
 * containsValueTypeArgument applies that check to constructor parameters.
 */
package com.elmedor

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import kotlin.reflect.jvm.internal.impl.resolve.InlineClassesUtilsKt
import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * The cast assumes an inline declaration is a ClassDescriptor. Unit is excluded.
 */
fun DeclarationDescriptor.isValueClass(): Boolean =
    InlineClassesUtilsKt.isInlineClass(this) && !(this as ClassDescriptor).isBuiltinUnit

private val ClassDescriptor.isBuiltinUnit: Boolean
    get() = DescriptorUtils.getFqName(this) == StandardNames.FqNames.unit

/**
 * Only type aliases qualify. Their underlying type goes back through isValueTypeOrInline, so a
 * chain of aliases unwraps until a non-alias type decides.
 */
private fun KotlinType.isInlineOrNested(allowNested: Boolean): Boolean {
    val typeAlias = constructor.declarationDescriptor as? TypeAliasDescriptor ?: return false
    return (allowNested || !typeAlias.isInner) &&
        typeAlias.underlyingType.isValueTypeOrInline
}

val KotlinType.isValueType: Boolean
    get() {
        val descriptor = constructor.declarationDescriptor ?: return false
        return (DescriptorUtils.isClass(descriptor) && descriptor.isValueClass()) ||
            InlineClassesUtilsKt.isInlineClassType(this)
    }

private val KotlinType.isValueTypeOrInline: Boolean
    get() = isValueType || isInlineOrNested(allowNested = true)

/**
 * Only non-private constructors of classes that are neither inline nor sealed count. For example,
 * the public constructor of class A(val x: UInt) gives true, since UInt is a value class.
 */
val CallableDescriptor.containsValueTypeArgument: Boolean
    get() {
        if (this !is ClassConstructorDescriptor) return false
        if (DescriptorVisibilities.isPrivate(visibility)) return false
        if (InlineClassesUtilsKt.isInlineClass(constructedClass)) return false
        if (DescriptorUtils.isSealedClass(constructedClass)) return false

        return valueParameters.any { it.type.isValueTypeOrInline }
    }
