package com.elmedor.mpbba.api.components.starsweb;

import androidx.annotation.NonNull;

/**
 * starsweb.auth for pages that need no token: the object is there, without one.
 */
public class MinimalAuthModule extends StarsWebModule {

    @NonNull
    @Override
    public String objectName() {
        return "starsweb.auth";
    }
}
