package com.elmedor;

import java.util.ArrayList;
import java.util.List;

public abstract class StarProjectionUtils {

    /**
     * Substitutes the owner's type parameters with their star projections inside the first upper
     * bound, using OUT variance. When substitution yields null, the nullable Any type is returned.
     */
    private static final KotlinTypeRef computeStarProjection(List typeParameters, List upperBounds, BuiltInTypes kotlinType) {
        KotlinTypeRef substitutedTypes = Substitutor.create(new ConstructorSubstitution() {
            @Override
            public TypeArgument get(TypeConstructorRef typeConstructor) {
                // Constructors outside the owner's parameter list get no substitution.
                if (!typeParameters.contains(typeConstructor)) return null;

                return StarProjections.starProjectionFor((TypeParamDescriptor) typeConstructor.getDeclaration());
            }
        }).substitute((KotlinTypeRef) CollectionUtils.first(upperBounds), ProjectionVariance.OUT_VARIANCE);

        if (substitutedTypes == null)
            return kotlinType.getNullableAnyType();

        return substitutedTypes;
    }

    /**
     * Builds the star projection type from the type parameters of the
     * declaration that owns the given type parameter.
     */
    public static final KotlinTypeRef createStarProjection(TypeParamDescriptor typeParameter) {
        KotlinTypeRef substitutedTypes;
        // Classifiers supply parameters through their type constructor, and callables through
        // their own type-parameter list. Any other container throws IllegalArgumentException.
        Declaration declaration = typeParameter.getContainer();
        if (declaration instanceof ClassifierWithParams) {
            Iterable parameters = (Iterable) ((ClassifierWithParams) declaration).getConstructor().getParameters();
            // The capacity hint is 10 when the size of the iterable is not known.
            ArrayList constructors = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(parameters, 10));
            for (TypeParamDescriptor parameter : (Iterable<TypeParamDescriptor>) parameters) {
                constructors.add(parameter.getConstructor());
            }
            substitutedTypes = computeStarProjection(constructors, typeParameter.getUpperBounds(), BuiltInsLookup.builtInsOf(typeParameter));
        } else {
            if (!(declaration instanceof CallableDeclaration)) {
                throw new IllegalArgumentException("Unsupported descriptor type to build star projection type based on type parameters of it");
            }
            Iterable parameters = (Iterable) ((CallableDeclaration) declaration).getTypeParameters();
            ArrayList constructors = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(parameters, 10));
            for (TypeParamDescriptor parameter : (Iterable<TypeParamDescriptor>) parameters) {
                constructors.add(parameter.getConstructor());
            }
            substitutedTypes = computeStarProjection(constructors, typeParameter.getUpperBounds(), BuiltInsLookup.builtInsOf(typeParameter));
        }
        return substitutedTypes;
    }
}
