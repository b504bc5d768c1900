/*
 * Builds shapes from a b79 set. Four helpers copy a qq1 with two of its four corner arguments
 * replaced by values built from 0. cornerToShape picks a base shape or such a copy for each q69
 * key, and getShape applies that choice to the b79 that un5.a.b returns for the composer.
 */
package com.elmedor;

public abstract class ShapeDefaults {
    /**
     * Created once when the class loads, by passing ShapesFactory.instance to yd1.e, and returned
     * unchanged by getDefaultShapes.
     */
    private static final y08 defaultShapes = yd1.e(ShapesFactory.instance);

    /**
     * The int argument's set bits match the null slots; for example, 12 = 0b1100 marks slots three
     * and four, and the other helpers use 9, 6 and 3 the same way.
     */
    public static final qq1 withZeroTopCorners(qq1 shape) {
        float zero = (float) 0.0d;
        return qq1.c(shape, uq1.b(gj2.n(zero)), uq1.b(gj2.n(zero)), null, null, 12, null);
    }

    public static final qq1 withZeroEndCorners(qq1 shape) {
        float zero = (float) 0.0d;
        return qq1.c(shape, null, uq1.b(gj2.n(zero)), uq1.b(gj2.n(zero)), null, 9, null);
    }

    public static final qq1 withZeroStartCorners(qq1 shape) {
        float zero = (float) 0.0d;
        return qq1.c(shape, uq1.b(gj2.n(zero)), null, null, uq1.b(gj2.n(zero)), 6, null);
    }

    public static final qq1 withZeroBottomCorners(qq1 shape) {
        float zero = (float) 0.0d;
        tq1 cornerSize = uq1.b(gj2.n(zero));
        return qq1.c(shape, null, null, uq1.b(gj2.n(zero)), cornerSize, 3, null);
    }

    /**
     * Top variants pass the base shape through withZeroBottomCorners and CornerLargeEnd passes it
     * through withZeroStartCorners; any q69 constant not listed throws u07.
     */
    public static final g69 cornerToShape(b79 shape, q69 corner) {
        return switch (corner) {
            case CornerExtraLarge -> shape.a();
            case CornerExtraLargeTop -> withZeroBottomCorners(shape.a());
            case CornerExtraSmall -> shape.b();
            case CornerExtraSmallTop -> withZeroBottomCorners(shape.b());
            case CornerFull -> vq8.e();
            case CornerLarge -> shape.c();
            case CornerLargeEnd -> withZeroStartCorners(shape.c());
            case CornerLargeTop -> withZeroBottomCorners(shape.c());
            case CornerMedium -> shape.d();
            case CornerNone -> we8.a();
            case CornerSmall -> shape.e();
            default -> throw new u07();
        };
    }

    public static final y08 getDefaultShapes() {
        return defaultShapes;
    }

    public static final g69 getShape(q69 corner, vc1 composer, int changed) {
        // Both trace calls are guarded by cd1.G(), and the shape is computed the same way whether
        // or not they run.
        if (cd1.G()) {
            cd1.S(1629172543, changed, -1, "androidx.compose.material3.<get-value> (Shapes.kt:192)");
        }
        g69 shape = cornerToShape(un5.a.b(composer, 6), corner);
        if (cd1.G()) {
            cd1.R();
        }
        return shape;
    }
}
