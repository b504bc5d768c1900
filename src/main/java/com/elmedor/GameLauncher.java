package com.elmedor;

import com.elmedor.casinog.utils.StringUtils;
import com.elmedor.mf.MfJson;
import com.google.gson.JsonObject;

/**
 * The launcher of one casino game at a time: start shows the loading indicator and hands over to
 * the launch step, reset ends the launch.
 */
public class GameLauncher {

    private boolean started;

    public void start(ResultCallback callback) {
        started = true;
        LoadingController.INSTANCE.show();
        callback.callback(null, null, null);
    }

    public void reset() {
        if (started) {
            started = false;
            LoadingController.INSTANCE.hide();
        }
    }

    /**
     * The server's restriction, its "data" text, fills the message's placeholder.
     */
    public String getAccessRestrictedMessage(String message, JsonObject errorData) {
        return StringUtils.fillPlaceholder(StringUtils.nullToEmpty(message), MfJson.toText(MfJson.getElement(errorData, "data")));
    }
}
