/*
 * A type projection over a classifier's default type that reports itself as a star projection with
 * out variance. The type is fixed at construction, and refine returns the same instance, so
 * refinement leaves it unchanged.
 */
package com.elmedor;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionBase;
import kotlin.reflect.jvm.internal.impl.types.Variance;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner;

public final class OutVarianceProjection extends TypeProjectionBase {
	private final KotlinType type;

	public OutVarianceProjection(ClassifierDescriptor classifier) {
		this.type = classifier.getDefaultType();
	}

	@Override
	public boolean isStarProjection() {
		return true;
	}

	@Override
	public Variance getProjectionKind() {
		return Variance.OUT_VARIANCE;
	}

	@Override
	public KotlinType getType() {
		return this.type;
	}

	@Override
	public TypeProjection refine(KotlinTypeRefiner refiner) {
		return this;
	}
}
