package com.elmedor.mpbba.api;

import android.webkit.WebView;

import androidx.annotation.NonNull;

/**
 * Follows the business events of the pages a WebView shows.
 */
public interface MfBusinessEventsWebViewDelegate {

    void trackWebViewEvents(@NonNull WebView webView);
}
