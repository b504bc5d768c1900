/*
 * Builds the starsWEB cashier's payload from a mode and optional params held since construction;
 * the factory only calls the constructor.
 */
package com.elmedor.mpbba.impl.components;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elmedor.mpbba.api.components.WebComponentsEnums.WebCashierMode;

import org.json.JSONObject;

/**
 * The starsWEB cashier: the page opens on the mode's page, which it reads from its payload, with
 * the caller's params.
 */
public class StarsWebCashierWebViewContainer extends StarsWebViewContainer {

    @NonNull
    private final WebCashierMode mode;
    @Nullable
    private final String params;

    protected StarsWebCashierWebViewContainer(@NonNull WebCashierMode mode, @Nullable String params) {
        this.mode = mode;
        this.params = params;
    }

    @NonNull
    public static StarsWebCashierWebViewContainer getCashierWebViewContainer(@NonNull WebCashierMode mode, @Nullable String params) {
        return new StarsWebCashierWebViewContainer(mode, params);
    }

    @Nullable
    @Override
    protected String getPayload() {
        // With null params, the payload holds only the page, e.g. {"page":"<mode token>"}. With
        // params "x", it also holds "params":"x".
        JSONObject payload = createSimpleJsonObject("page", mode.getToken());
        return (params == null ? payload : addValueToJsonObject(payload, "params", params)).toString();
    }
}
