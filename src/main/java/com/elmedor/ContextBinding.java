/*
 * Implements ContextHolder by keeping the Android Context given to its constructor in a final
 * field.
 */
package com.elmedor;

import android.content.Context;

public final class ContextBinding implements ContextHolder {

    private final Context context;

    public ContextBinding(Context context) {
        this.context = context;
    }

}
