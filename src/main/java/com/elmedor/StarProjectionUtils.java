/*
 * Computes the type used in place of a star projection of a type parameter. createStarProjection
 * collects the type constructors of every type parameter of the declaration that owns the given
 * parameter, whether a classifier or a callable. computeStarProjection then substitutes a star
 * projection for each of them inside the parameter's first upper bound, in out position. For
 * example, for class Foo<T : Comparable<T>>, T yields Comparable<*>.
 */
package com.elmedor;

import java.util.ArrayList;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.TypeConstructorSubstitution;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;
import kotlin.reflect.jvm.internal.impl.types.TypeUtils;
import kotlin.reflect.jvm.internal.impl.types.Variance;

public abstract class StarProjectionUtils {

    /**
     * Returns nullable Any from the given built-ins when substitution yields null; otherwise it
     * returns the substituted bound.
     */
    private static final KotlinType computeStarProjection(List typeParameters, List upperBounds, KotlinBuiltIns kotlinType) {
        KotlinType substitutedTypes = TypeSubstitutor.create(new TypeConstructorSubstitution() {
            @Override
            public TypeProjection get(TypeConstructor typeConstructor) {
                // Constructors outside the collected parameters get no projection from this
                // substitution.
                if (!typeParameters.contains(typeConstructor)) return null;

                // Each matched constructor becomes a star projection built from its own type
                // parameter descriptor.
                return TypeUtils.makeStarProjection((TypeParameterDescriptor) typeConstructor.getDeclarationDescriptor());
            }
        }).substitute((KotlinType) CollectionUtils.first(upperBounds), Variance.OUT_VARIANCE);

        if (substitutedTypes == null)
            return kotlinType.getNullableAnyType();

        return substitutedTypes;
    }

    /**
     * Builds the star projection type from the type parameters of the
     * declaration that owns the given type parameter.
     */
    public static final KotlinType createStarProjection(TypeParameterDescriptor typeParameter) {
        KotlinType substitutedTypes;
        DeclarationDescriptor declaration = typeParameter.getContainingDeclaration();
        if (declaration instanceof ClassifierDescriptorWithTypeParameters) {
            // Classifiers list their parameters through their type constructor.
            Iterable parameters = (Iterable) ((ClassifierDescriptorWithTypeParameters) declaration).getTypeConstructor().getParameters();
            // The list is presized by CollectionUtils.collectionSizeOrDefault, with 10 as the
            // fallback.
            ArrayList constructors = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(parameters, 10));
            for (TypeParameterDescriptor parameter : (Iterable<TypeParameterDescriptor>) parameters) {
                constructors.add(parameter.getTypeConstructor());
            }
            // Built-ins come from the type parameter itself and supply the nullable Any fallback.
            substitutedTypes = computeStarProjection(constructors, typeParameter.getUpperBounds(), DescriptorUtilsKt.getBuiltIns(typeParameter));
        } else {
            // Owners that are neither classifiers nor callables are rejected with
            // IllegalArgumentException.
            if (!(declaration instanceof CallableDescriptor)) {
                throw new IllegalArgumentException("Unsupported descriptor type to build star projection type based on type parameters of it");
            }
            // Callables expose their type parameters directly; the rest matches the classifier
            // branch.
            Iterable parameters = (Iterable) ((CallableDescriptor) declaration).getTypeParameters();
            ArrayList constructors = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(parameters, 10));
            for (TypeParameterDescriptor parameter : (Iterable<TypeParameterDescriptor>) parameters) {
                constructors.add(parameter.getTypeConstructor());
            }
            substitutedTypes = computeStarProjection(constructors, typeParameter.getUpperBounds(), DescriptorUtilsKt.getBuiltIns(typeParameter));
        }
        return substitutedTypes;
    }
}
