/*
 * Converts colour spaces both ways between Android's platform ColorSpace and Compose's, each
 * conversion delegating to ColorSpaceBridgeKt.
 */
package com.elmedor;

import android.graphics.ColorSpace;

public abstract class ColorSpaceAdapterKt {

    public static final ColorSpace toAndroidColorSpace(androidx.compose.ui.graphics.colorspace.ColorSpace colorSpace) {
        return ColorSpaceBridgeKt.toAndroid(colorSpace);
    }

    public static final androidx.compose.ui.graphics.colorspace.ColorSpace toComposeColorSpace(ColorSpace colorSpace) {
        return ColorSpaceBridgeKt.toCompose(colorSpace);
    }
}
