package com.elmedor

/**
 * The cast assumes an inline declaration is a ClassInfo. Unit is excluded.
 */
fun DeclarationInfo.isValueClass(): Boolean =
    DescriptorChecks.isInline(this) && !(this as ClassInfo).isBuiltinUnit

private val ClassInfo.isBuiltinUnit: Boolean
    get() = DescriptorNames.getQualifiedName(this) == BuiltinNames.unit

private fun TypeInfo.isInlineOrNested(allowNested: Boolean): Boolean {
    // Only type aliases can match. Every other type gives false.
    val typeAlias = getConstructor().getDeclarationDescriptor() as? TypeAliasInfo ?: return false
    // Inner aliases are rejected unless allowNested. Alias chains are followed through
    // isValueTypeOrInline.
    return (allowNested || !DescriptorChecks.isInner(typeAlias)) &&
        TypeAliasUtils.getUnderlyingType(typeAlias).isValueTypeOrInline
}

val TypeInfo.isValueType: Boolean
    get() {
        val descriptor = getConstructor().getDeclarationDescriptor() ?: return false
        return (DescriptorChecks.isClass(descriptor) && descriptor.isValueClass()) ||
            DescriptorChecks.isInlineType(this)
    }

private val TypeInfo.isValueTypeOrInline: Boolean
    get() = isValueType || isInlineOrNested(allowNested = true)

val CallableInfo.containsValueTypeArgument: Boolean
    get() {
        if (this !is ConstructorInfo) return false
        if (VisibilityChecks.isPrivate(visibility)) return false
        if (DescriptorChecks.isInline(getConstructedClass())) return false
        if (ClassKindChecks.isSealedClass(getConstructedClass())) return false

        // Needs at least one parameter of value type, or an alias to one. A constructor with no
        // parameters gives false.
        return getValueParameters().any { it.type.isValueTypeOrInline }
    }
