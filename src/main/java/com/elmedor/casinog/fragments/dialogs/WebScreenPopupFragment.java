/*
 * Hosts a web page in a popup built on the resized web screen fragment. The static factories hand
 * a new instance to WebScreenFragment's init helpers. getUrlBuilder adds ng_* query parameters
 * when the fragment carries NG data, license, brand, size scale or a banned or self-excluded
 * status. A JavaScript bridge named "stars" lets page code send string messages; each is posted
 * through App.sHandler and reaches handleMessage via forwardMessage, which launches
 * click-to-launch links, dismisses the popup or stops the loading indicator. The bridge is added
 * in onViewCreated and removed in onDestroyView, so it exists only while the view does.
 */
package com.elmedor.casinog.fragments.dialogs;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.elmedor.DeviceScreenInfo;
import com.elmedor.ResourceUtils;
import com.elmedor.casinog.App;
import com.elmedor.casinog.fragments.ResizedWebScreenFragment;
import com.elmedor.casinog.fragments.WebScreenFragment;
import com.elmedor.casinog.models.NgSizeScale;
import com.elmedor.casinog.utils.StringUtils;
import com.elmedor.mf.appstate.MfAppStateBiometricActivationRequest;
import com.elmedor.mf.appstate.MfAppStateWebMigrationPopup;
import com.elmedor.mf.appstate.MfAppStateWebPopup;
import com.elmedor.mf.deeplinks.MfDeepLinking;
import com.elmedor.mpbba.api.utils.Finishable;
import com.elmedor.mpbba.api.utils.UrlUtils;
import com.elmedor.mpsrv.PYRPanicSelfExcludeStatus;
import com.elmedor.mpsrv.impl.WebViewUtils;

import java.util.HashMap;

public class WebScreenPopupFragment extends ResizedWebScreenFragment {
    /**
     * Reads the inherited dismissibleOnBack flag; onBackPressed returns the inverse of this value.
     */
    @Override
    protected boolean isDismissibleOnBack() {
        return dismissibleOnBack;
    }

    @NonNull
    public static WebScreenPopupFragment newInstance(@NonNull String url, @Nullable String gaiScreenName, @NonNull String cashierGaiScreenName) {
        return (WebScreenPopupFragment) WebScreenFragment.initFragment(new WebScreenPopupFragment(), url, gaiScreenName, cashierGaiScreenName);
    }

    @NonNull
    public static WebScreenPopupFragment newInstance(@NonNull String url, @Nullable String gaiScreenName, @NonNull String cashierGaiScreenName, int cashierTicketCount, boolean allowRedirect) {
        return (WebScreenPopupFragment) WebScreenFragment.initFragmentWithRedirect(new WebScreenPopupFragment(), url, gaiScreenName, cashierGaiScreenName, cashierTicketCount, allowRedirect);
    }

    /**
     * uiConfiguration is passed on as its JSON text from toString, and null stays null.
     */
    @NonNull
    public static WebScreenPopupFragment newInstance(@NonNull String url, @Nullable String gaiScreenName, @NonNull String cashierGaiScreenName, int cashierTicketCount, @Nullable JsonObject uiConfiguration, @Nullable String ngTags, @Nullable String customSize, @Nullable NgSizeScale customSizeScale, boolean redirectUriWithParams, boolean isNgWebView) {
        String uiDataJson = uiConfiguration != null ? uiConfiguration.toString() : null;

        return (WebScreenPopupFragment) WebScreenFragment.initNgFragment(new WebScreenPopupFragment(), url, gaiScreenName, cashierGaiScreenName, cashierTicketCount, redirectUriWithParams, isNgWebView, ngTags, customSize, uiDataJson, customSizeScale);
    }

    /**
     * Same as the NG factory above, plus the panic or self-exclude status handed to
     * initNgFragmentWithStatus.
     */
    @NonNull
    public static WebScreenPopupFragment newInstance(@NonNull String url, @Nullable String gaiScreenName, @NonNull String cashierGaiScreenName, int cashierTicketCount, @Nullable JsonObject uiConfiguration, @Nullable String ngTags, @Nullable String customSize, @Nullable NgSizeScale customSizeScale, @Nullable PYRPanicSelfExcludeStatus status, boolean redirectUriWithParams, boolean isNgWebView) {
        String uiDataJson = uiConfiguration != null ? uiConfiguration.toString() : null;

        return (WebScreenPopupFragment) WebScreenFragment.initNgFragmentWithStatus(new WebScreenPopupFragment(), url, gaiScreenName, cashierGaiScreenName, cashierTicketCount, redirectUriWithParams, isNgWebView, status, ngTags, customSize, uiDataJson, customSizeScale);
    }

    @NonNull
    public static WebScreenPopupFragment newInstance(@NonNull String url, @Nullable String gaiScreenName, @NonNull String cashierGaiScreenName, int cashierTicketCount) {
        return (WebScreenPopupFragment) WebScreenFragment.initFragmentWithTicketCount(new WebScreenPopupFragment(), url, gaiScreenName, cashierGaiScreenName, cashierTicketCount);
    }

    private void handleMessage(String data) {
        if ("content://ready".equalsIgnoreCase(data)) {
            return;
        }
        if (data.startsWith("c2l://")) {
            MfDeepLinking.INSTANCE.processClickToLaunch(UrlUtils.safeParseUri("WebScreenPopupFragment.onPostMethod()", data), this);
        } else if (data.startsWith("cliwebview://close")) {
            dismiss();
        } else if ("bba/loadingOff".equalsIgnoreCase(data) && loadingIndicator != null) {
            loadingIndicator.setLoading(false);
        }
    }

    /**
     * Maps screen names to the app state class that getStateToFinishOnDismiss returns. The map
     * uses a raw type, so the cast at the lookup is unchecked.
     */
    static HashMap popupStateClasses = new HashMap();

    static {
        popupStateClasses.put("sn.prompt-migrate-source-app", MfAppStateWebMigrationPopup.class);
        popupStateClasses.put("sn.fingerprint.activation", MfAppStateBiometricActivationRequest.class);
    }

    @Nullable
    @Override
    public Drawable getBackgroundDrawable() {
        return ResourceUtils.getDrawable(getResources(), android.R.drawable.screen_background_dark_transparent, null);
    }

    @Nullable
    @Override
    public Class<? extends Finishable> getStateToFinishOnDismiss() {
        // An unknown or null screen name gives null from the map, and the popup then falls back to
        // MfAppStateWebPopup.
        Class<? extends Finishable> state = (Class<? extends Finishable>) popupStateClasses.get(getScreenName());
        return state != null ? state : MfAppStateWebPopup.class;
    }

    public static final String WEB_POPUP_YES = "1";
    public static final String WEB_POPUP_NO = "0";

    @Override
    public boolean onBackPressed() {
        return !isDismissibleOnBack();
    }

    @Override
    protected Uri.Builder getUrlBuilder(String url) {
        // ngData counts only when non-empty, whereas license, brand and size scale count as soon
        // as they are non-null, so an empty license string is still appended.
        boolean hasNgData = ngData != null && !ngData.isEmpty();
        boolean hasNgFont = ngLicense != null;
        boolean hasNgBrand = ngBrand != null;
        boolean hasNgSize = ngSizeScale != null;

        boolean banned = panicSelfExcludeStatus == PYRPanicSelfExcludeStatus.PYRPSE_StatusBanned;
        boolean selfExcluded = panicSelfExcludeStatus == PYRPanicSelfExcludeStatus.PYRPSE_StatusSelfExcluded;

        // If none of the six conditions holds, the URL is built by the superclass.
        if (hasNgData || hasNgFont || hasNgBrand || hasNgSize || banned || selfExcluded) {
            Uri.Builder uriBuilder = UrlUtils
                    .safeParseUri("WebScreenPopupFragment.getUrlBuilder()", url)
                    .buildUpon();

            // These unscaled content sizes are used only when there is no size scale.
            int width = getContentWidth();
            int height = getContentHeight();

            if (hasNgData) {
                uriBuilder = uriBuilder
                        .appendQueryParameter("ng_data", ngData);
            }

            if (hasNgFont) {
                uriBuilder = uriBuilder
                        .appendQueryParameter("ng_license", ngLicense);
            }

            if (hasNgBrand) {
                uriBuilder = uriBuilder
                        .appendQueryParameter("ng_brand", ngBrand);
            }

            // Status flags are sent as "1" and are left out entirely otherwise.
            if (banned) {
                uriBuilder = uriBuilder.appendQueryParameter("ng_regulatory_banned", "1");
            }

            if (selfExcluded) {
                uriBuilder = uriBuilder.appendQueryParameter("ng_self_excluded", "1");
            }

            if (hasNgSize) {
                // The scale pair is chosen by orientation at the moment the URL is built.
                float widthScale = DeviceScreenInfo.isPortrait() ? ngSizeScale.getPortraitScaleWidth() : ngSizeScale.getLandscapeScaleWidth();
                float heightScale = DeviceScreenInfo.isPortrait() ? ngSizeScale.getPortraitScaleHeight() : ngSizeScale.getLandscapeScaleHeight();

                // The int cast truncates. For example, a content width of 1000 with scale 0.8 and
                // a height of 600 with scale 0.5 give ng_size=800x300.
                width = (int) (getContentWidth() * widthScale);
                height = (int) (getContentHeight() * heightScale);

                uriBuilder = uriBuilder.appendQueryParameter("ng_size", width + "x" + height);
                // The explicit ng_size replaces the default size arguments
                addNGWebAppArguments(uriBuilder, 0, 0);
            } else {
                // Without a scale, the real content width and height are passed in place of the
                // zeros used above.
                WebScreenFragment.addNGWebAppArguments(uriBuilder, width, height);
            }

            return uriBuilder;
        }

        return super.getUrlBuilder(url);
    }

    @Override
    protected boolean shouldOverrideUri(WebView view, Uri parsedUri) {
        // Only "sn.prompt-races-terms" returns true. gaiScreenName() must not return null, because
        // a switch on a String dereferences it.
        String gaiScreenName = gaiScreenName();
        switch (gaiScreenName) {
            case "sn.prompt-races-terms":
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the interface that onViewCreated registered before the superclass tears the view
        // down.
        if (webView != null) {
            webView.removeJavascriptInterface("stars");
        }

        super.onDestroyView();
    }

    /**
     * An inner class, so every handler is tied to the fragment that created it.
     */
    protected class MfStarsJavaScriptHandler {
        @JavascriptInterface
        public void postMessage(String data) {
            try {
                if (StringUtils.isNotEmpty(data)) {
                    // Posting through App.sHandler moves the handling off the JavaScript bridge
                    // thread before the fragment is touched.
                    App.sHandler.post(() -> postToFragment(data));
                }
            } catch (Throwable t) {
                WebViewUtils.reportWebViewException(t, "MfStarsJavaScriptHandler.postMessage()");
            }
        }

        private void postToFragment(String data) {
            forwardMessage(WebScreenPopupFragment.this, data);
        }
    }

    /**
     * A static relay that gives the handler access to the private handleMessage.
     */
    static void forwardMessage(WebScreenPopupFragment fragment, String data) {
        fragment.handleMessage(data);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When there is no webView, no bridge is registered and page messages are never received.
        if (webView != null) {
            webView.addJavascriptInterface(new MfStarsJavaScriptHandler(), "stars");
        }
    }
}
