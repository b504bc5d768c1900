package com.elmedor;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colours of the app's resources in the context's theme.
 */
public final class ContextColorHelper {

    private ContextColorHelper() {
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
