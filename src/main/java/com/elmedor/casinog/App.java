package com.elmedor.casinog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import com.elmedor.ElmeDorSrvDelegate;
import com.elmedor.ExternalActivityApp;
import com.elmedor.FragmentNavigator;
import com.elmedor.Navigator2;
import com.elmedor.casinog.activities.ActivityExternalHolder;
import com.elmedor.casinog.fragments.MfAsyncRequestHandler;
import com.elmedor.library.InitializeDelegate;
import com.elmedor.mf.LobbyEventBus;
import com.elmedor.mf.MfBuildConfig;
import com.elmedor.mf.MfConfigObservable;
import com.elmedor.mf.MfJson;
import com.elmedor.mf.MfLobbyServiceExt;
import com.elmedor.mf.MfObservable;
import com.elmedor.mf.deeplinks.MfDeepLinking;
import com.elmedor.mpbba.api.Navigator;
import com.elmedor.mpbba.api.components.MitIdWebFragment;
import com.elmedor.mpsrv.Configuration;

import ro.elmedor.casino.R;

import java.util.Locale;

/**
 * The engine's application object. In the library the host owns the Application: MfEngine hands
 * it over through applicationDelegate before onCreate, and App works on its context.
 */
public class App implements ExternalActivityApp {

    private static App instance;

    /**
     * The main-thread handler the engine posts its work to; set up by onCreate.
     */
    public static Handler sHandler;

    /**
     * The language the host asked for in LibraryConfig; null for the device's language.
     */
    public static String libraryLanguage;

    public InitializeDelegate applicationDelegate;

    private Navigator2 navigatorImpl;
    private ElmeDorSrvDelegate srvDelegate;
    private MfAsyncRequestHandler asyncRequestHandler;
    private MfObservable<Object> configObservable;
    private String language;
    private boolean started;

    public static App getInstance() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    public static Context getContext() {
        return getInstance().applicationDelegate.getApplication().getApplicationContext();
    }

    public static String getLanguage() {
        return getInstance().language;
    }

    /**
     * The language without its region: "pt" for "pt-BR".
     */
    public static String getSimpleLanguage() {
        String language = getLanguage();
        return language == null ? null : language.split("[-_]")[0];
    }

    public static void showToast(String message, int duration) {
        sHandler.post(() -> Toast.makeText(getContext(), message, duration).show());
    }

    /**
     * Opens the address outside the app, in the app the device chooses for it.
     */
    public void openExternalUrl(String url) {
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * With no activity of the host bound, the engine shows its screens in an activity of its own.
     */
    @Override
    public boolean shouldHandleWithExternalActivity() {
        return Navigator2.getInstance().getConsumerActivity() == null;
    }

    @Override
    public void dismissLastResumedExternalActivity() {
        ActivityExternalHolder activity = ActivityExternalHolder.getLastResumed();
        if (activity != null) {
            activity.finish();
        }
    }

    public void showScreenOnExternalActivity(ActivityExternalHolder.ExternalScreen screen) {
        getContext().startActivity(new Intent(getContext(), ActivityExternalHolder.class)
                .putExtra(ActivityExternalHolder.EXTRA_SCREEN, screen.name()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public Context getApplicationContext() {
        return getContext();
    }

    /**
     * The host app's name, as the device shows it.
     */
    public String getAppName() {
        return getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()).toString();
    }

    /**
     * The server connection's settings the remote configuration gives ("cfg.connect"); empty
     * without them, so that the server library keeps its own.
     */
    public String remoteConfigConnect() {
        return MfJson.toStringOrDefault(MfLobbyServiceExt.getConfigValue("cfg", "connect"), "");
    }

    public void onCreate() {
        sHandler = new Handler(Looper.getMainLooper());
        MfBuildConfig.readSavedEnvironment();
        // The server connection starts here: the app's delegate goes to the server library, its
        // connection events to MfConfigObservable's listener and its requests to the one
        // MfAsyncRequestHandler, which MfAsyncRequestHandler.get() finds while App holds it.
        if (srvDelegate == null) {
            srvDelegate = new ElmeDorSrvDelegate();
            configObservable = MfConfigObservable.INSTANCE;
            asyncRequestHandler = new MfAsyncRequestHandler();
        }
    }

    public ElmeDorSrvDelegate getSrvDelegate() {
        return srvDelegate;
    }

    public boolean isConnectionInit() {
        return srvDelegate != null;
    }

    public void showReconnectingScreen() {
        showToast(getContext().getString(R.string.reconnecting), Toast.LENGTH_LONG);
    }

    /**
     * Settles the configuration the engine starts with: the host's language, else the device's.
     */
    public void startConfiguration() {
        language = libraryLanguage != null ? libraryLanguage : Locale.getDefault().getLanguage();
        started = true;
    }

    /**
     * The app counts as resumed while the host activity the navigator shows screens in is.
     */
    public boolean isApplicationResumed() {
        return navigatorImpl != null && navigatorImpl.getConsumerActivity() != null
                && navigatorImpl.getConsumerActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /**
     * 0 while the server connection is up, 1 while it is lost.
     */
    public int getConnectionState() {
        return Configuration.isConnected() ? 0 : 1;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Opens the pending deep link, if any; true when it was handled.
     */
    /**
     * Closes the screen's drawers before a lobby row opens another screen.
     */
    public void closeDrawers() {
        FragmentNavigator.closeDrawer(FragmentNavigator.getTopFragment(), null);
    }

    public boolean processDeepLink() {
        Uri link = LobbyEventBus.getPendingDeepLink();
        LobbyEventBus.setPendingDeepLink(null);
        return link != null && MfDeepLinking.INSTANCE.processClickToLaunch(link, FragmentNavigator.getTopFragment());
    }

    /**
     * The account validation the server asks of the player who logged in: the verify-account
     * screen, which the player's session opens.
     */
    public void requestValidationFlow(String starsId, String password) {
        navigatorImpl.showScreen("sn.verify-account");
    }

    /**
     * The app's own MitID identification. Its SDK is not part of the engine, so the MitID page is
     * shown in its place.
     */
    public void openMitId() {
        FragmentNavigator.presentDialog(new MitIdWebFragment(), null, Navigator.DialogPriority.ELEVATED,
                Navigator.AnimationType.DEFAULT, null);
    }

    public void createNavigator() {
        navigatorImpl = Navigator2.getInstance();
    }

    public Navigator2 getNavigatorImpl() {
        return navigatorImpl;
    }
}
