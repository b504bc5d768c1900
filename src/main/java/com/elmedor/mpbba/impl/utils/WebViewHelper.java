package com.elmedor.mpbba.impl.utils;

import android.webkit.WebView;

import androidx.annotation.NonNull;

/**
 * Ends a WebView for good: it stops, drops its page and frees its renderer.
 */
public final class WebViewHelper {

    private WebViewHelper() {
    }

    public static void destroyWebView(@NonNull WebView webView) {
        webView.stopLoading();
        webView.loadUrl("about:blank");
        webView.removeAllViews();
        webView.destroy();
    }
}
