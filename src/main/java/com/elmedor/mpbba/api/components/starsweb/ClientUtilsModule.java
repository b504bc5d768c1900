/*
 * Runs page-side JavaScript through the base module's execute and dispatches the page's
 * "starsweb.$client/..." paths to the screen's web container. processJavaScriptMessage in the base
 * class passes only paths with at least two tokens whose first is this object's name, so
 * handleCommand can read the command from pathTokens[1]. enableForceClose installs a close
 * function that sends back the path the "close" case handles.
 */
package com.elmedor.mpbba.api.components.starsweb;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elmedor.mpbba.impl.components.StarsWebViewContainer;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * starsweb.$client: events to the page, and the page's commands to its screen. Before the screen
 * closes, the page hears "starsbeforeclose"; it closes the screen with "starsweb.$client/close".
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
        // The event ID is quoted, but the payload goes in as raw script, so it must be valid JSON:
        // payload {"a":1} runs starsweb.$emit("x",{"a":1}). The guard does nothing before the page
        // has loaded starsweb.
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

    /**
     * "starsweb.$client/<command>/<arguments>...": close, handleExecuteMessage/<app command path>,
     * handleSetSize/<six sizes>, registerFallbackUrlForScheme/<scheme>/<error message>[/<fallback
     * URL>], setDepositBonusVisibility/<true|false>, forceLeftBackButton/<true|false>.
     */
    @Override
    protected boolean handleCommand(@NonNull String[] pathTokens) {
        StarsWebViewContainer container = getWebContainer();
        // After destroy the container is gone, so the message is reported as unhandled.
        if (container == null) {
            return false;
        }
        // For ["starsweb.$client","forceLeftBackButton","true"] the arguments are ["true"]; with
        // only two tokens they are empty.
        List<String> arguments = Arrays.asList(pathTokens).subList(2, Math.max(2, pathTokens.length));
        switch (pathTokens[1]) {
            case "close":
                container.forceCloseWebScreen();
                return true;
            case "handleExecuteMessage":
                // The arguments are also joined back into a path: ["a","b"] gives "a/b".
                return container.handleExecuteMessage(arguments, TextUtils.join("/", arguments));
            case "handleSetSize":
                container.handleSetSize(pathTokens, 2);
                return true;
            case "registerFallbackUrlForScheme":
                if (arguments.size() >= 2) {
                    container.registerFallbackUrlForScheme(arguments.get(0), arguments.get(1), arguments.size() > 2 ? TextUtils.join("/", arguments.subList(2, arguments.size())) : null);
                }
                // With fewer than two arguments nothing is registered, yet the message still
                // counts as handled.
                return true;
            case "setDepositBonusVisibility":
                // A missing argument or any text other than "true" (in any case) gives false.
                container.setDepositBonusVisibility(!arguments.isEmpty() && Boolean.parseBoolean(arguments.get(0)));
                return true;
            case "forceLeftBackButton":
                container.forceLeftBackButton(!arguments.isEmpty() && Boolean.parseBoolean(arguments.get(0)));
                return true;
            default:
                // Unknown commands return false, so the message counts as unhandled.
                return false;
        }
    }
}
