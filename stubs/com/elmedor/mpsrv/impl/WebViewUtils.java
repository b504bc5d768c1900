// Stand-in for the maker's server library (com.elmedor.mpsrv.impl): WebView helpers.
package com.elmedor.mpsrv.impl;

import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;

public class WebViewUtils {
    /** Chrome WebViews older than this draw wrongly with hardware layers. */
    private static final int OLDEST_HARDWARE_CHROME = 60;

    public static void reportWebViewException(Throwable throwable, String where) {
        Log.log(Log.Level.FAIL, "WebView", "%s failed: %s", where, String.valueOf(throwable));
    }

    /** Turns the view to a software layer on an old Chrome WebView; true when it did. */
    public static boolean setSoftwareLayerForOldChrome(WebView webView) {
        PackageInfo webViewPackage = WebView.getCurrentWebViewPackage();
        String version = webViewPackage == null ? null : webViewPackage.versionName;
        if (version == null || !version.matches("\\d+(\\..*)?")) {
            return false;
        }
        if (Integer.parseInt(version.split("\\.")[0]) < OLDEST_HARDWARE_CHROME) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            return true;
        }
        return false;
    }
}
