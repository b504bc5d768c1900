package com.elmedor;

import android.graphics.drawable.Drawable;

/**
 * Callbacks of an image load into a target, with the drawable to show at each step.
 */
public interface DrawableLoadListener {
    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onLoadCleared(Drawable placeholder);

    void onDestroy();
}
