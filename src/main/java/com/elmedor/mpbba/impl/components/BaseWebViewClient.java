/*
 * Turns WebView load callbacks into calls on its container, using one flag per client to tell the
 * first finished load after a page start from later finishes. onPageStarted clears the flag, and
 * onPageFinished reports the finish and sets it. onPageFinished may also move the container from
 * LOADING to LOADED. A main-frame error puts the container into ERROR, and while it stays in that
 * state, finishes are ignored.
 */
package com.elmedor.mpbba.impl.components;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.elmedor.mpsrv.api.SrvWebViewClient;

/**
 * Tells the container where a page load stands: the first finish of a navigation, a page that
 * finishes loading again, and an error of the main page. Links to other schemes than http(s) go
 * to the container as app URLs.
 */
public class BaseWebViewClient extends SrvWebViewClient {

    private static final String BLANK_PAGE = "about:blank";

    @NonNull
    private final BaseWebViewContainer container;
    /**
     * Kept across loads, so onPageStarted must reset it before each new navigation.
     */
    private boolean navigationFinished;

    public BaseWebViewClient(@NonNull BaseWebViewContainer container) {
        this.container = container;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        navigationFinished = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Finishes of about:blank, and finishes while in ERROR, are skipped entirely, so the flag
        // stays unset and no LOADED state can replace the error.
        if (BLANK_PAGE.equals(url) || container.getState() == BaseWebViewContainer.State.ERROR) {
            return;
        }
        if (navigationFinished) {
            container.onPageFinishLoadingAgain();
        } else {
            navigationFinished = true;
            container.didFinishNavigation();
        }
        // Only LOADING moves to LOADED, and only when the container opts in; any other state is
        // left as it is.
        if (container.shouldSetStateToLoadedWhenPageLoadFinished() && container.getState() == BaseWebViewContainer.State.LOADING) {
            container.setState(BaseWebViewContainer.State.LOADED);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            container.onError(String.valueOf(error.getDescription()));
            container.setState(BaseWebViewContainer.State.ERROR);
            container.hideLoadingView();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        return container.handleApplicationURLRequest(uri);
    }
}
