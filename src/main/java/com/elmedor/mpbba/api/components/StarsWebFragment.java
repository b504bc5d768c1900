package com.elmedor.mpbba.api.components;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elmedor.mpbba.impl.components.BaseWebScreen;
import com.elmedor.mpbba.impl.components.BaseWebViewContainer;
import com.elmedor.mpbba.impl.components.StarsWebViewContainer;

/**
 * A screen with a starsWEB page: the page of a web tag, which the server resolves, or a given URL.
 */
public class StarsWebFragment extends BaseWebScreen {

    private static final String WEB_TAG = "STARS_WEB_TAG";
    private static final String URL = "STARS_WEB_URL";
    private static final String SCREEN_NAME = "STARS_WEB_SCREEN_NAME";
    private static final String AUTHENTICATED = "STARS_WEB_AUTHENTICATED";

    /**
     * An authenticated page gets the player's web token.
     */
    @NonNull
    public StarsWebFragment initWebTag(@NonNull String webTag, @Nullable String screenName, boolean authenticated) {
        Bundle args = getOrCreateArguments();
        args.putString(WEB_TAG, webTag);
        args.putString(SCREEN_NAME, screenName);
        args.putBoolean(AUTHENTICATED, authenticated);
        return this;
    }

    @NonNull
    public StarsWebFragment initUrl(@NonNull String url, @Nullable String screenName) {
        Bundle args = getOrCreateArguments();
        args.putString(URL, url);
        args.putString(SCREEN_NAME, screenName);
        return this;
    }

    @NonNull
    private Bundle getOrCreateArguments() {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        return args;
    }

    /**
     * Sets the container up for this screen's page.
     */
    @NonNull
    protected <T extends StarsWebViewContainer> T initStarsWebContainer(@NonNull T container) {
        Bundle args = getOrCreateArguments();
        container.setWebTag(args.getString(WEB_TAG));
        String url = args.getString(URL);
        if (url != null) {
            container.setBaseUrl(url);
        }
        if (args.getBoolean(AUTHENTICATED)) {
            container.setAuthenticatedContainer();
        }
        return container;
    }

    @NonNull
    @Override
    public BaseWebViewContainer getWebViewContainer() {
        return initStarsWebContainer(new StarsWebViewContainer());
    }

    @Override
    public String getScreenName() {
        return getArguments() != null ? getArguments().getString(SCREEN_NAME) : null;
    }

    /**
     * The page's title.
     */
    @Nullable
    public String getTitle() {
        return getContainer().getWebViewTitle();
    }

    public boolean showLeftBackButton() {
        return getContainer().showLeftBackButton();
    }
}
