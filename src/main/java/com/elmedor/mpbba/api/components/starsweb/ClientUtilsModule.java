package com.elmedor.mpbba.api.components.starsweb;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elmedor.mpbba.impl.components.StarsWebViewContainer;

import org.json.JSONObject;

/**
 * starsweb.$client: events to the page, and the page's close. Before the screen closes, the page
 * hears "starsbeforeclose"; it closes the screen with "starsweb.$client/close".
 */
public class ClientUtilsModule extends StarsWebModule {

    @NonNull
    @Override
    public String objectName() {
        return "starsweb.$client";
    }

    /**
     * The payload is JSON text, or null for none.
     */
    public void sendEventToStars(@NonNull String eventID, @Nullable String payload) {
        execute("if(window.starsweb&&starsweb.$emit){starsweb.$emit(" + JSONObject.quote(eventID) + "," + (payload == null ? "null" : payload) + ");}");
    }

    public void sendBeforeClose() {
        sendEventToStars("starsbeforeclose", null);
    }

    /**
     * Gives the page starsweb.$client.close(), which closes the screen.
     */
    public void enableForceClose() {
        execute("if(window.starsweb&&starsweb.$client){starsweb.$client.close=function(){starsweb.$send('starsweb.$client/close');};}");
    }

    @Override
    protected boolean handleCommand(@NonNull String[] pathTokens) {
        StarsWebViewContainer container = getWebContainer();
        if ("close".equals(pathTokens[1]) && container != null) {
            container.forceCloseWebScreen();
            return true;
        }
        return false;
    }
}
