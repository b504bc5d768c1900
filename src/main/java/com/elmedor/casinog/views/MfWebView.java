package com.elmedor.casinog.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view that survives its render process: MfWebViewClient marks it crashed and tells the
 * listener, which hides or replaces it.
 */
public class MfWebView extends WebView {

    public interface WebViewCrashListener {
        void webViewHasCrashed();
    }

    private boolean hasCrashed;
    private WebViewCrashListener webViewCrashListener;

    public MfWebView(Context context) {
        super(context);
    }

    public MfWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean hasCrashed() {
        return hasCrashed;
    }

    public void setHasCrashed(boolean hasCrashed) {
        this.hasCrashed = hasCrashed;
    }

    public WebViewCrashListener getWebViewCrashListener() {
        return webViewCrashListener;
    }

    public void setWebViewCrashListener(WebViewCrashListener webViewCrashListener) {
        this.webViewCrashListener = webViewCrashListener;
    }
}
