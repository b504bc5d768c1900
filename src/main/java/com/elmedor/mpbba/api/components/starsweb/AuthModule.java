package com.elmedor.mpbba.api.components.starsweb;

import androidx.annotation.NonNull;

import com.elmedor.mpbba.impl.components.StarsWebViewContainer;

/**
 * starsweb.auth: the player's web token. The page asks for a fresh one with
 * "starsweb.auth/refresh".
 */
public class AuthModule extends StarsWebModule {

    @NonNull
    @Override
    public String objectName() {
        return "starsweb.auth";
    }

    /**
     * The token goes in with the page's callback event and payload; notify tells the page's
     * listeners of the callback event.
     */
    public void updateAuthToken(@NonNull String webToken, @NonNull String callbackEvent, @NonNull String payloadSet, boolean notify) {
        updateValue("payload", payloadSet, null);
        updateValue("token", webToken, notify && !callbackEvent.isEmpty() ? callbackEvent : null);
    }

    public void handleLogout() {
        updateValue("token", null, "starslogout");
    }

    @Override
    protected boolean handleCommand(@NonNull String[] pathTokens) {
        StarsWebViewContainer container = getWebContainer();
        if ("refresh".equals(pathTokens[1]) && container != null) {
            container.requestAuthToken(true);
            return true;
        }
        return false;
    }
}
