package com.elmedor;

/**
 * Reports itself as a star projection with out variance over the classifier's default type.
 */
public final class OutVarianceProjection extends BaseTypeArgument {
	private final TypeRef type;

	public OutVarianceProjection(ClassifierRef classifier) {
		this.type = classifier.getDefaultType();
	}

	@Override
	public boolean isStarProjection() {
		return true;
	}

	@Override
	public ProjectionKind getProjectionKind() {
		return ProjectionKind.OUT_VARIANCE;
	}

	@Override
	public TypeRef getType() {
		return this.type;
	}

	@Override
	public TypeArgument refine(TypeRefiner refiner) {
		return this;
	}
}
