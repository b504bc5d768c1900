package com.elmedor.mpbba.api.components.starsweb;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * starsweb.root: the payload the screen opens the page with (JSON text, or none).
 */
public class StarsWebRootModule extends StarsWebModule {

    @Nullable
    private final String payload;

    public StarsWebRootModule(@Nullable String payload) {
        this.payload = payload;
    }

    @NonNull
    @Override
    public String objectName() {
        return "starsweb.root";
    }

    @NonNull
    @Override
    protected JSONObject getInitialValues() {
        JSONObject values = new JSONObject();
        try {
            values.put("payload", payload == null ? JSONObject.NULL : new JSONObject(payload));
        } catch (JSONException e) {
            // a payload that is not JSON goes in as text
            try {
                values.put("payload", payload);
            } catch (JSONException ignored) {
            }
        }
        return values;
    }
}
