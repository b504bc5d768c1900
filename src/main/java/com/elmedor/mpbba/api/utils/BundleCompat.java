/*
 * Reads a Serializable from a possibly null Bundle and returns it only when it is an instance of
 * the requested type, otherwise null.
 */
package com.elmedor.mpbba.api.utils;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Typed reads from a Bundle.
 */
public final class BundleCompat {

    private BundleCompat() {
    }

    @SuppressWarnings("deprecation")
    public static <T extends Serializable> T getSerializable(Bundle bundle, String key, Class<T> type) {
        Serializable value = bundle != null ? bundle.getSerializable(key) : null;
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
