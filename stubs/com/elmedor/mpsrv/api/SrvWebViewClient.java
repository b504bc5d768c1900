// Stand-in for the maker's server library (com.elmedor.mpsrv.api): the library's WebView client and WebView base.
package com.elmedor.mpsrv.api;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class SrvWebViewClient extends WebViewClient {
    public static class SrvWebView extends WebView {
        public SrvWebView(Context context) {
            super(context);
        }
    }
}
