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
     * Null when cfg.ram2 has no entry for the screen. The screen's entry and the parameters go
     * to the fragment's arguments.
     */
    public WebRamFragment create(String screenName, JsonObject params, JsonObject ram2) {
        JsonObject screen = MfJson.toObjectOrNull(MfJson.getElement(ram2, screenName));
        if (screen == null) {
            return null;
        }
        Bundle arguments = new Bundle();
        arguments.putString("screen", screenName);
        arguments.putString("config", screen.toString());
        arguments.putString("params", String.valueOf(params));
        WebRamFragment fragment = new WebRamFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
