/*
 * Relays each page title the WebView reports to the container fixed at construction, after the
 * default WebChromeClient handling has run.
 */
package com.elmedor.mpbba.impl.components;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

/**
 * Hands the page's title to the container.
 */
public class BaseWebChromeClient extends WebChromeClient {

    @NonNull
    private final BaseWebViewContainer container;

    public BaseWebChromeClient(@NonNull BaseWebViewContainer container) {
        this.container = container;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Passed on as given, with no filtering or trimming.
        container.setWebViewTitle(title);
    }
}
