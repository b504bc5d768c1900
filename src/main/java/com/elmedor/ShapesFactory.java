/*
 * Function0 singleton whose invoke returns a fresh b79 built from five nulls and 31; ShapeDefaults
 * passes it to yd1.e.
 */
package com.elmedor;

import kotlin.jvm.functions.Function0;

final class ShapesFactory extends jt4 implements Function0 {
    public static final ShapesFactory instance = new ShapesFactory();

    ShapesFactory() {
        super(0);
    }

    @Override
    public final b79 invoke() {
        return new b79(null, null, null, null, null, 31, null);
    }
}
