/*
 * Tracks whether the last page load succeeded. onPageStarted clears both flags, either
 * onReceivedError overload sets hasError, and onPageFinished marks the page finished only when the
 * view reports progress 100. Each callback wraps super and its own work so that a throwable is
 * reported rather than propagated. onRenderProcessGone marks an MfWebView as crashed, notifies its
 * crash listener and destroys the view.
 */
package com.elmedor.casinog.views;

import android.graphics.Bitmap;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.elmedor.Assertions;
import com.elmedor.mpsrv.api.SrvWebViewClient;
import com.elmedor.mpsrv.impl.WebViewUtils;

public abstract class MfWebViewClient extends SrvWebViewClient {

    private final String name;
    private boolean pageFinished;
    private boolean hasError;

    public MfWebViewClient(String name) {
        this.name = name;
    }

    /**
     * True only when the last load reached progress 100 and no error has been reported since the
     * last onPageStarted.
     */
    public final boolean isPageLoadingSuccessful() {
        return pageFinished && !hasError;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            super.onPageFinished(view, url);
            // A null view, or a finish callback below 100, leaves pageFinished false.
            pageFinished = view != null && view.getProgress() == 100;
        } catch (Throwable t) {
            WebViewUtils.reportWebViewException(t, "MfWebViewClient.onPageFinished()");
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {
            super.onPageStarted(view, url, favicon);
            pageFinished = false;
            hasError = false;
        } catch (Throwable t) {
            WebViewUtils.reportWebViewException(t, "MfWebViewClient.onPageStarted()");
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        try {
            super.onReceivedError(view, request, error);
            hasError = true;
        } catch (Throwable t) {
            WebViewUtils.reportWebViewException(t, "MfWebViewClient.onReceivedError(WebView?, WebResourceRequest?, WebResourceError?)");
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        try {
            super.onReceivedError(view, errorCode, description, failingUrl);
            hasError = true;
        } catch (Throwable t) {
            WebViewUtils.reportWebViewException(t, "MfWebViewClient.onReceivedError(WebView?, Int, String?, String?)");
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        try {
            super.onRenderProcessGone(view, detail);
            // A null view passes this check. Any other view that is not an MfWebView fails the
            // assertion, and the method returns false.
            boolean isSafeWebView = view == null || view instanceof MfWebView;
            if (Assertions.checkWithMessage(isSafeWebView, "The used web view is not able to handle render process crash")) {
                MfWebView safeWebView = (MfWebView) view;
                if (safeWebView != null) {
                    safeWebView.setHasCrashed(true);
                    MfWebView.WebViewCrashListener listener = safeWebView.getWebViewCrashListener();
                    if (listener != null) {
                        listener.webViewHasCrashed();
                    }
                }
                if (view != null) {
                    view.destroy();
                }

                // Returning true tells Android the app handled the renderer loss, so the app
                // process is not killed.
                return true;
            }
            // Returning false leaves the crash unhandled, and Android then ends the app process.
            return false;
        } catch (Throwable t) {
            WebViewUtils.reportWebViewException(t, "MfWebViewClient.onRenderProcessGone()");
        }

        // Reached only after a throwable, which is still reported as handled.
        return true;
    }
}
