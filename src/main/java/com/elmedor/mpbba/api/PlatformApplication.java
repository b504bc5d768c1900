package com.elmedor.mpbba.api;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elmedor.casinog.App;
import com.elmedor.mpbba.impl.PlatformApplicationImpl;
import com.elmedor.mpsrv.SrvDelegate;

/**
 * The app services the platform's screens and web containers ask for.
 */
public abstract class PlatformApplication {

    @NonNull
    public static PlatformApplication getInstance() {
        return PlatformApplicationImpl.getInstance();
    }

    @NonNull
    public Context getApplicationContext() {
        return App.getContext();
    }

    /**
     * True when the app handled the URL.
     */
    public abstract boolean handleApplicationURL(@Nullable Uri uri, @Nullable Fragment fragment);

    public abstract void onWebViewCreated(@NonNull WebView webView);

    @Nullable
    public abstract MfBusinessEventsWebViewDelegate getWebViewTrackerController();

    public abstract void postDelayed(@NonNull Runnable runnable, long delayMillis);

    /**
     * The player's ID check; with needsToLogout, the logout waiting for it resumes after it.
     */
    public abstract void openIdScanVerification(boolean needsToLogout);

    @Nullable
    public abstract SrvDelegate getSrvDelegate();

    public abstract boolean isAppMode();

    public abstract boolean withOneTrustWebConsent();

    @Nullable
    public abstract String getOneTrustConsentJSForWebView();
}
