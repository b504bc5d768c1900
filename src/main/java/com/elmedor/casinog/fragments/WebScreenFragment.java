/*
 * A base screen that shows one web page in a WebView it creates itself. The static init methods
 * put the URL, screen names and NG values into the arguments bundle; onCreate copies the NG values
 * into fields; onCreateView builds a FrameLayout holding the WebView and a centred spinner; and
 * onViewCreated loads the URL once getUrlBuilder has parsed it. Subclasses change behaviour
 * through the protected hooks: getUrlBuilder to add query parameters, shouldOverrideUri to take
 * over navigations, and getBackgroundDrawable for the backdrop. onDestroyView destroys the WebView
 * and clears both view fields, so they are null whenever there is no view.
 */
package com.elmedor.casinog.fragments;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elmedor.FragmentNavigator;
import com.elmedor.casinog.models.NgSizeScale;
import com.elmedor.mpbba.api.utils.BundleCompat;
import com.elmedor.mpbba.api.utils.Finishable;
import com.elmedor.mpbba.api.utils.UrlUtils;
import com.elmedor.mpsrv.Configuration;
import com.elmedor.mpsrv.PYRPanicSelfExcludeStatus;

/**
 * A screen with a web page of its own WebView, set up by its init forms: the URL, the screen's
 * names and, for the pages of the NG web app, the NG values that go into the URL (its UI data,
 * the licence for its font, its brand tags, its size scale and the player's panic status).
 */
public class WebScreenFragment extends BaseFragment {

    /**
     * Keys of the arguments bundle: the init methods write them, while onCreate and the screen
     * name getters read them back.
     */
    private static final String URL = "WEB_SCREEN_URL";
    private static final String GAI_SCREEN_NAME = "WEB_SCREEN_GAI_SCREEN_NAME";
    private static final String SCREEN_NAME = "WEB_SCREEN_SCREEN_NAME";
    private static final String NG_DATA = "WEB_SCREEN_NG_DATA";
    private static final String NG_LICENSE = "WEB_SCREEN_NG_LICENSE";
    private static final String NG_BRAND = "WEB_SCREEN_NG_BRAND";
    private static final String NG_SIZE_SCALE = "WEB_SCREEN_NG_SIZE_SCALE";
    private static final String PANIC_STATUS = "WEB_SCREEN_PANIC_STATUS";

    /**
     * Set in onCreateView and cleared in onDestroyView, so code running outside the view's
     * lifetime must expect null.
     */
    @Nullable
    protected WebView webView;
    @Nullable
    protected LoadingSpinner loadingIndicator;
    /**
     * This field and the NG fields below are copied from the arguments in onCreate; they stay null
     * when the fragment was set up without the NG init methods.
     */
    @Nullable
    protected String ngData;
    @Nullable
    protected String ngLicense;
    @Nullable
    protected String ngBrand;
    @Nullable
    protected NgSizeScale ngSizeScale;
    @Nullable
    protected PYRPanicSelfExcludeStatus panicSelfExcludeStatus;
    /**
     * Returned by isDismissibleOnBack; it is true unless a subclass changes it.
     */
    protected boolean dismissibleOnBack = true;

    /**
     * A spinner over the page until it has loaded.
     */
    protected static class LoadingSpinner {
        private final ProgressBar bar;

        LoadingSpinner(@NonNull ProgressBar bar) {
            this.bar = bar;
        }

        /**
         * GONE rather than INVISIBLE, so a hidden spinner takes no space in the layout.
         */
        public void setLoading(boolean loading) {
            bar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    public static WebScreenFragment initFragment(@NonNull WebScreenFragment fragment, @NonNull String url, @Nullable String gaiScreenName, @NonNull String screenName) {
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putString(GAI_SCREEN_NAME, gaiScreenName);
        args.putString(SCREEN_NAME, screenName);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    public static WebScreenFragment initFragmentWithTicketCount(@NonNull WebScreenFragment fragment, @NonNull String url, @Nullable String gaiScreenName, @NonNull String screenName, int ticketCount) {
        return initFragment(fragment, url, gaiScreenName, screenName);
    }

    @NonNull
    public static WebScreenFragment initFragmentWithRedirect(@NonNull WebScreenFragment fragment, @NonNull String url, @Nullable String gaiScreenName, @NonNull String screenName, int ticketCount, boolean allowRedirect) {
        return initFragment(fragment, url, gaiScreenName, screenName);
    }

    /**
     * An NG web view gets the licence of the server's site for its font.
     */
    @NonNull
    public static WebScreenFragment initNgFragment(@NonNull WebScreenFragment fragment, @NonNull String url, @Nullable String gaiScreenName, @NonNull String screenName, int ticketCount,
                                                   boolean redirectUriWithParams, boolean isNgWebView, @Nullable String ngTags, @Nullable String customSize, @Nullable String uiDataJson, @Nullable NgSizeScale customSizeScale) {
        initFragment(fragment, url, gaiScreenName, screenName);
        Bundle args = fragment.requireArguments();
        args.putString(NG_DATA, uiDataJson);
        // The licence is the name of Configuration's site id, stored only for NG web views;
        // otherwise null is stored and ngLicense stays null.
        args.putString(NG_LICENSE, isNgWebView ? Configuration.getSiteId().name() : null);
        args.putString(NG_BRAND, ngTags);
        // A null scale is stored as null and reads back as null in onCreate.
        args.putSerializable(NG_SIZE_SCALE, customSizeScale);
        return fragment;
    }

    @NonNull
    public static WebScreenFragment initNgFragmentWithStatus(@NonNull WebScreenFragment fragment, @NonNull String url, @Nullable String gaiScreenName, @NonNull String screenName, int ticketCount,
                                                             boolean redirectUriWithParams, boolean isNgWebView, @Nullable PYRPanicSelfExcludeStatus status, @Nullable String ngTags,
                                                             @Nullable String customSize, @Nullable String uiDataJson, @Nullable NgSizeScale customSizeScale) {
        initNgFragment(fragment, url, gaiScreenName, screenName, ticketCount, redirectUriWithParams, isNgWebView, ngTags, customSize, uiDataJson, customSizeScale);
        // Goes into the bundle initNgFragment has just filled, next to the NG values.
        fragment.requireArguments().putSerializable(PANIC_STATUS, status);
        return fragment;
    }

    /**
     * Adds the content size as ng_size, unless a size is 0.
     */
    public static void addNGWebAppArguments(@NonNull Uri.Builder builder, int width, int height) {
        // Both sizes must be positive: 1080 by 1920 appends ng_size=1080x1920, while 0 by 1920
        // appends nothing.
        if (width > 0 && height > 0) {
            builder.appendQueryParameter("ng_size", width + "x" + height);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when no arguments were set, so every instance must come through
        // an init method.
        Bundle args = requireArguments();
        ngData = args.getString(NG_DATA);
        ngLicense = args.getString(NG_LICENSE);
        ngBrand = args.getString(NG_BRAND);
        ngSizeScale = BundleCompat.getSerializable(args, NG_SIZE_SCALE, NgSizeScale.class);
        panicSelfExcludeStatus = BundleCompat.getSerializable(args, PANIC_STATUS, PYRPanicSelfExcludeStatus.class);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackground(getBackgroundDrawable());
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // Color 0 is fully transparent, so the root's background drawable shows through until the
        // page paints.
        webView.setBackgroundColor(0);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Called for navigations inside the WebView; returning true keeps the WebView from
                // loading the URL itself.
                return shouldOverrideUri(view, request.getUrl());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The null check covers a page that finishes after onDestroyView has cleared the
                // spinner.
                if (loadingIndicator != null) {
                    loadingIndicator.setLoading(false);
                }
            }
        });
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar bar = new ProgressBar(inflater.getContext());
        // Added after the WebView, so the spinner draws on top of the page; a new ProgressBar is
        // visible, so it shows until the first onPageFinished.
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingIndicator = new LoadingSpinner(bar);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String url = requireArguments().getString(URL);
        // A missing or unparsable URL gives a null builder, and then nothing is loaded and the
        // spinner keeps showing.
        Uri.Builder builder = getUrlBuilder(url);
        if (webView != null && builder != null) {
            webView.loadUrl(builder.build().toString());
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // The WebView is destroyed with the view; clearing the field makes the null checks
            // elsewhere skip work once the view is gone.
            webView.destroy();
            webView = null;
        }
        loadingIndicator = null;
        super.onDestroyView();
    }

    /**
     * Null when the URL does not parse.
     */
    @Nullable
    protected Uri.Builder getUrlBuilder(String url) {
        Uri uri = UrlUtils.safeParseUri("WebScreenFragment.getUrlBuilder()", url);
        // buildUpon gives a builder that starts from the parsed URI, so an override can append
        // parameters before onViewCreated builds the final string and loads it.
        return uri != null ? uri.buildUpon() : null;
    }

    /**
     * True when the screen handles the URI instead of the WebView loading it.
     */
    protected boolean shouldOverrideUri(WebView view, Uri parsedUri) {
        // By default every navigation is left to the WebView.
        return false;
    }

    /**
     * The width of the screen's content, in pixels.
     */
    protected int getContentWidth() {
        View view = getView();
        // Falls back to the display width while there is no view or it has not been laid out yet
        // (width 0).
        return view != null && view.getWidth() > 0 ? view.getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The same rule for the height: before layout on a 1080x2400 display this gives 2400,
     * afterwards the view's own height.
     */
    protected int getContentHeight() {
        View view = getView();
        return view != null && view.getHeight() > 0 ? view.getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    @Nullable
    public Drawable getBackgroundDrawable() {
        // With null the root has no background, and the transparent WebView shows whatever lies
        // beneath.
        return null;
    }

    @Nullable
    public Class<? extends Finishable> getStateToFinishOnDismiss() {
        return null;
    }

    protected boolean isDismissibleOnBack() {
        return dismissibleOnBack;
    }

    /**
     * True when the screen consumed the back press.
     */
    public boolean onBackPressed() {
        // By default the back press is not consumed.
        return false;
    }

    public void dismiss() {
        FragmentNavigator.close(this);
    }

    @Override
    public String gaiScreenName() {
        // The analytics name falls back to the screen name when it was not given or was null; with
        // no arguments both are null.
        String gaiScreenName = getArguments() != null ? getArguments().getString(GAI_SCREEN_NAME) : null;
        return gaiScreenName != null ? gaiScreenName : getScreenName();
    }

    @Override
    public String getScreenName() {
        return getArguments() != null ? getArguments().getString(SCREEN_NAME) : null;
    }
}
