package com.elmedor.mpbba.impl.components;

import androidx.annotation.NonNull;

/**
 * The cashier of the Swiss licence, on its own web tag; the page comes with the payload.
 */
public class SwissStarsWebContainer extends StarsWebViewContainer {

    private static final String SWISS_CASHIER_WEB_TAG = "swiss_cashier";

    @NonNull
    private final String swissURLType;

    /**
     * @param swissURLType the page, WebCashierMode.getSwissURLType()
     */
    public SwissStarsWebContainer(@NonNull String swissURLType) {
        this.swissURLType = swissURLType;
        setWebTag(SWISS_CASHIER_WEB_TAG);
        setAuthenticatedContainer();
    }

    @NonNull
    @Override
    protected String getPayload() {
        return createSimpleJsonObject("page", swissURLType).toString();
    }
}
