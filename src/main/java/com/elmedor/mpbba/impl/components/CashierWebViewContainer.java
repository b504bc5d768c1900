package com.elmedor.mpbba.impl.components;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elmedor.mpbba.api.components.WebComponentsEnums.WebCashierMode;
import com.elmedor.mpsrv.PYRWebTokenType;

/**
 * The web cashier: the page of its mode under the cashier's URL, which the server resolves with
 * the player's web token, or a URL given by the caller. It needs a login.
 */
public class CashierWebViewContainer extends BaseWebViewContainer {

    private static final String CASHIER_WEB_TAG = "cashier";

    @NonNull
    private final WebCashierMode mode;
    @Nullable
    private final String params;
    @Nullable
    private final String webTag;

    private CashierWebViewContainer(@NonNull WebCashierMode mode, @Nullable String params, @Nullable String webTag) {
        this.mode = mode;
        this.params = params;
        this.webTag = webTag;
    }

    @NonNull
    public static CashierWebViewContainer getCashierWebViewContainer(@NonNull WebCashierMode mode, @Nullable String params, @Nullable String url) {
        CashierWebViewContainer container = new CashierWebViewContainer(mode, params, url == null ? CASHIER_WEB_TAG : null);
        if (url != null) {
            container.setBaseUrl(url);
        }
        return container;
    }

    @Nullable
    @Override
    protected String getWebTag() {
        return webTag;
    }

    @Nullable
    @Override
    public PYRWebTokenType getTokenType() {
        return PYRWebTokenType.PYRT_RationalWebServices;
    }

    @Override
    public boolean loadInitialURLWithToken() {
        return true;
    }

    @Override
    public boolean closeOnNonLoggedInResume() {
        return true;
    }

    /**
     * The resolved cashier URL gets the mode's page and the caller's params.
     */
    @Override
    public void setUrl(@Nullable String url) {
        if (url == null || webTag == null || url.equals(getBaseUrl())) {
            super.setUrl(url);
            return;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon().appendPath(mode.getToken());
        if (params != null) {
            builder.appendQueryParameter("params", params);
        }
        super.setUrl(builder.build().toString());
    }
}
