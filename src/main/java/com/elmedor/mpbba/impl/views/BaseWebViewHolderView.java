package com.elmedor.mpbba.impl.views;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * A view that holds a screen's web page.
 */
public class BaseWebViewHolderView extends FrameLayout {
    protected final WebView webView;

    public BaseWebViewHolderView(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Asked when the screen is to close: a page with history goes back instead, and says no.
     */
    public boolean shouldClose() {
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return true;
    }
}
