/*
 * Loads a drawable through ResourcesCompat, which picks the right framework call for the device's
 * Android version; the theme, which may be null, is passed on unchanged.
 */
package com.elmedor;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

/**
 * Reading the app's resources on every Android version.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    @Nullable
    public static Drawable getDrawable(Resources resources, @DrawableRes int id, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getDrawable(resources, id, theme);
    }
}
