package com.elmedor.mpbba.api.components.starsweb;

import androidx.annotation.NonNull;

/**
 * starsweb.app: whether the app is ready for the page and whether it shows its loading view.
 */
public class AppModule extends StarsWebModule {

    @NonNull
    @Override
    public String objectName() {
        return "starsweb.app";
    }

    public void updateReady(boolean ready) {
        updateValue("ready", ready, ready ? "starsready" : null);
    }

    public void updateLoading(boolean loading) {
        updateValue("loading", loading, null);
    }
}
