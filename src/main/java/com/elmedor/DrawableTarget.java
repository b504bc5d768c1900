/*
 * Supplies empty bodies for four DrawableLoadListener callbacks (load failed, cleared, started,
 * destroy), so a concrete subclass overrides only the ones it reacts to.
 */
package com.elmedor;

import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.Nullable;

public abstract class DrawableTarget implements DrawableLoadListener {

    @Override
    public void onLoadFailed(@Nullable final Drawable errorDrawable) {

    }

    @Override
    public void onLoadCleared(@Nullable final Drawable placeholder) {

    }

    @Override
    public void onLoadStarted(@Nullable final Drawable placeholder) {

    }

    @Override
    public void onDestroy() {

    }
}
