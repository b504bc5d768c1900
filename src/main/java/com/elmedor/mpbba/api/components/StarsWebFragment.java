package com.elmedor.mpbba.api.components;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elmedor.mpbba.impl.components.BaseWebScreen;
import com.elmedor.mpbba.impl.components.BaseWebViewContainer;
import com.elmedor.mpbba.impl.components.StarsWebViewContainer;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A screen with a starsWEB page: the page of a web tag, which the server resolves, or a given URL.
 */
public class StarsWebFragment extends BaseWebScreen {

    private static final String WEB_TAG = "STARS_WEB_TAG";
    private static final String URL = "STARS_WEB_URL";
    private static final String SCREEN_NAME = "STARS_WEB_SCREEN_NAME";
    private static final String AUTHENTICATED = "STARS_WEB_AUTHENTICATED";
    private static final String PAYLOAD = "STARS_WEB_PAYLOAD";
    protected static final String STARS_WEB = "stars_web";

    /**
     * An authenticated page gets the player's web token.
     */
    @NonNull
    public StarsWebFragment initWebTag(@Nullable String webTag, @Nullable String screenName, boolean authenticated) {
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

    /**
     * The payload the page reads from starsweb.root: JSON text, or null for none.
     */
    @NonNull
    public StarsWebFragment initPayload(@Nullable String payload) {
        getOrCreateArguments().putString(PAYLOAD, payload);
        return this;
    }

    /**
     * A page of the web tag, with the init's arguments (name, value, ...) in its payload. A
     * stars_web page is the screen's page: its payload names it.
     */
    @NonNull
    protected StarsWebFragment initPage(@Nullable String webTag, @Nullable String screenName, boolean authenticated, Object... arguments) {
        JSONObject payload = new JSONObject();
        try {
            if (STARS_WEB.equals(webTag)) {
                payload.put("page", screenName);
            }
            for (int i = 0; i + 1 < arguments.length; i += 2) {
                payload.put((String) arguments[i], toJson(arguments[i + 1]));
            }
        } catch (JSONException ignored) {
            // the names are never null
        }
        initWebTag(webTag, screenName, authenticated);
        return initPayload(payload.toString());
    }

    /**
     * An argument as the page reads it: enums by name, other objects as their JSON.
     */
    @Nullable
    protected static Object toJson(@Nullable Object value) throws JSONException {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof JSONObject) {
            return value == null ? JSONObject.NULL : value;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        try {
            return new JSONTokener(new Gson().toJson(value)).nextValue();
        } catch (RuntimeException e) {
            // a value Gson cannot write goes in as its text
            return String.valueOf(value);
        }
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
        container.setPayload(args.getString(PAYLOAD));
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

    /**
     * The payload the page opens with.
     */
    @Nullable
    public String getPayload() {
        return getOrCreateArguments().getString(PAYLOAD);
    }

    public boolean showLeftBackButton() {
        return getContainer().showLeftBackButton();
    }
}
