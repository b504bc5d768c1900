package com.elmedor.mpbba.impl;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elmedor.DeviceInfo;
import com.elmedor.casinog.App;
import com.elmedor.library.Library;
import com.elmedor.library.delegate.SumSubDelegate;
import com.elmedor.mf.FeatureFlag;
import com.elmedor.mf.MfBuildConfig;
import com.elmedor.mf.WebTokenProvider;
import com.elmedor.mf.deeplinks.MfDeepLinking;
import com.elmedor.mpbba.api.MfBusinessEventsWebViewDelegate;
import com.elmedor.mpbba.api.Navigator;
import com.elmedor.mpbba.api.PlatformApplication;
import com.elmedor.mpsrv.Authentication;
import com.elmedor.mpsrv.PYRWebTokenType;
import com.elmedor.mpsrv.SrvDelegate;

/**
 * The engine's platform services: app URLs go to the engine's deep links, work to the main
 * thread, the server settings to the server delegate.
 */
public class PlatformApplicationImpl extends PlatformApplication {

    private static final PlatformApplicationImpl instance = new PlatformApplicationImpl();

    private static final Navigator navigator = new Navigator() {
    };

    @NonNull
    public static PlatformApplicationImpl getInstance() {
        return instance;
    }

    @NonNull
    public static Navigator navigator() {
        return navigator;
    }

    /**
     * Every build but production is internal; false before the host hands in its build config.
     */
    public static boolean isInternalBuild() {
        return Library.getConsumerDependencyProvider().getBuildConfig() != null && MfBuildConfig.isStagingBuild();
    }

    @Override
    public boolean handleApplicationURL(@Nullable Uri uri, @Nullable Fragment fragment) {
        return uri != null && MfDeepLinking.INSTANCE.processClickToLaunch(uri, fragment);
    }

    @Override
    public void onWebViewCreated(@NonNull WebView webView) {
        // nothing to set up for the engine's web views
    }

    /**
     * The engine tracks no business events of its pages.
     */
    @Nullable
    @Override
    public MfBusinessEventsWebViewDelegate getWebViewTrackerController() {
        return null;
    }

    @Override
    public void postDelayed(@NonNull Runnable runnable, long delayMillis) {
        App.sHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * The delegate the app handed to the server library; null before the app is created.
     */
    @Nullable
    @Override
    public SrvDelegate getSrvDelegate() {
        return App.getInstance().getSrvDelegate();
    }

    @Override
    public boolean isAppMode() {
        return DeviceInfo.isStandalone();
    }

    /**
     * The engine's consent delegate gives no consent script for pages.
     */
    @Override
    public boolean withOneTrustWebConsent() {
        return false;
    }

    @Nullable
    @Override
    public String getOneTrustConsentJSForWebView() {
        return null;
    }

    /**
     * SumSub's check when it is on and provided, else the server's document page outside the app.
     */
    @Override
    public void openIdScanVerification(boolean needsToLogout) {
        SumSubDelegate sumSub = Library.getDependencyProvider().getSumSubDelegate();
        if (FeatureFlag.SUMSUB.on() && sumSub != null) {
            sumSub.present(needsToLogout);
        } else {
            openIdScanVerificationExternal(needsToLogout);
        }
    }

    /**
     * The server's document page ("submit-documents") in the browser, with the session's token;
     * a logout waiting for the check resumes once the page is asked for.
     */
    public void openIdScanVerificationExternal(boolean needsToLogout) {
        WebTokenProvider.getInstance().requestWebTokenUrl("submit-documents", PYRWebTokenType.PYRT_RationalWebServices,
                (sender, url, error) -> {
                    if (url != null) {
                        openExternalUrl(Uri.parse(url.toString()), false);
                    }
                    if (needsToLogout) {
                        Authentication.resumeLogout();
                    }
                });
    }

    /**
     * False when no app on the device opens the URL. The device chooses the app either way.
     */
    public boolean openExternalUrl(@NonNull Uri uri, boolean inApp) {
        try {
            App.getInstance().openExternalUrl(uri.toString());
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
