/*
 * Singleton that turns an Android color resource into a Compose color, resolving it against the
 * given context's current theme and returning the packed long value.
 */
package com.elmedor;

import android.content.Context;

import androidx.compose.ui.graphics.ColorKt;

import org.jetbrains.annotations.NotNull;

final class ColorResolver {
    public static final ColorResolver instance = new ColorResolver();

    private ColorResolver() {
    }

    public final long resolveColor(@NotNull Context context, int colorRes) {
        return ColorKt.Color(context.getResources().getColor(colorRes, context.getTheme()));
    }
}
