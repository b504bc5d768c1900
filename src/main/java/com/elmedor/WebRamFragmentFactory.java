package com.elmedor;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.elmedor.mf.MfJson;
import com.elmedor.mpbba.api.components.WebRamFragment;

/**
 * Makes the account web page (RAM) screens that the configuration's cfg.ram2 lists.
 */
public class WebRamFragmentFactory {

    /**
     * Null when cfg.ram2 has no entry for the screen. The entry's "path" and the parameters go to
     * the fragment's bundle, as the screen's generic page.
     */
    public WebRamFragment create(String screenName, JsonObject params, JsonObject ram2) {
        JsonObject screen = MfJson.toObjectOrNull(MfJson.getElement(ram2, screenName));
        if (screen == null) {
            return null;
        }
        Bundle arguments = WebRamFragment.getGenericSWBundle(MfJson.getString(screen, "path"), 0L, false, false, screenName);
        arguments.putString(WebRamFragment.RAM_VALUES, params == null ? "{}" : params.toString());
        return new WebRamFragment().initRamScreen(arguments);
    }
}
