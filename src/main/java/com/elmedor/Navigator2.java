package com.elmedor;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.elmedor.casinog.App;
import com.elmedor.casinog.fragments.WebScreenFragment;
import com.elmedor.casinog.fragments.dialogs.MfBuyInFragment;
import com.elmedor.casinog.fragments.dialogs.TournamentBuyInFragment;
import com.elmedor.casinog.fragments.starsweb.HelpCenterFragment;
import com.elmedor.library.Library;
import com.elmedor.library.delegate.MfEngineNotificationDelegate;
import com.elmedor.library.delegate.MfEngineNotificationType;
import com.elmedor.mf.CasinoGame;
import com.elmedor.mf.FeatureFlags;
import com.elmedor.mf.LobbyRefresher;
import com.elmedor.mf.MfJson;
import com.elmedor.mf.MfScreenNames;
import com.elmedor.mf.Screen;
import com.elmedor.mpbba.api.Navigator;
import com.elmedor.mpbba.api.ScreenType;
import ro.elmedor.casino.R;

/**
 * The engine's navigator. Screens are shown in the host activity it is attached to; MfEngine.bind
 * attaches it, and a bind from another activity moves it there.
 */
public class Navigator2 {

    /**
     * Screen actions carry a package (bonus) id under ID_KEY; the screens read it under
     * PACKAGE_ID_KEY once prepareParams has run.
     */
    public static final String ID_KEY = "id";
    public static final String PACKAGE_ID_KEY = "packageId";

    /**
     * The screen presented last, until its fragment is gone.
     */
    public static Screen currentScreen;

    private static String currentScreenTag;

    private static Navigator2 instance;

    private FragmentActivity consumerActivity;

    public static Navigator2 getInstance() {
        if (instance == null) {
            instance = new Navigator2();
        }
        return instance;
    }

    public FragmentActivity getConsumerActivity() {
        return consumerActivity;
    }

    public void setConsumerActivity(FragmentActivity consumerActivity) {
        if (consumerActivity != null && consumerActivity != this.consumerActivity) {
            consumerActivity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                    new FragmentManager.FragmentLifecycleCallbacks() {
                        @Override
                        public void onFragmentDestroyed(@NonNull FragmentManager manager, @NonNull Fragment fragment) {
                            if (fragment.getTag() != null && fragment.getTag().equals(currentScreenTag)) {
                                currentScreen = null;
                                currentScreenTag = null;
                            }
                        }
                    }, false);
        }
        this.consumerActivity = consumerActivity;
    }

    /**
     * Presents the fragment as the screen in the given mode: PUSHED goes on the main stack,
     * OVERLAY over it, the dialog modes as a dialog, ADAPT as a dialog on tablets and pushed on
     * phones. Returns the fragment's tag, or null when it could not be shown.
     */
    public static String presentFull(Fragment fragment, Screen screen, MfScreenNames.MfPresentationMode mode,
                                     Fragment originFragment, Bundle arguments, JsonObject params,
                                     Navigator.AnimationType animationType, Navigator.OnCompletedListener listener,
                                     Navigator.DialogPriority priority) {
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        String tag = FragmentNavigator.present(new Navigator.PresentationRequest(getScreenType(mode), fragment,
                animationType != null ? animationType : Navigator.AnimationType.DEFAULT, listener));
        if (tag != null) {
            currentScreen = screen;
            currentScreenTag = tag;
        }
        return tag;
    }

    private static ScreenType getScreenType(MfScreenNames.MfPresentationMode mode) {
        switch (mode != null ? mode : MfScreenNames.MfPresentationMode.PUSHED) {
            case OVERLAY:
                return ScreenType.OVERLAY;
            case DIALOG:
            case WIDE_DIALOG:
            case MODAL:
                return ScreenType.DIALOG;
            case ADAPT:
                return DeviceScreenInfo.isTablet() ? ScreenType.DIALOG : ScreenType.MAIN;
            default:
                return ScreenType.MAIN;
        }
    }

    public static String present(Fragment fragment, Screen screen, MfScreenNames.MfPresentationMode mode,
                                 Fragment originFragment, JsonObject params) {
        return presentFull(fragment, screen, mode, originFragment, null, params, null, null, null);
    }

    public static String presentWithAnimation(Fragment fragment, Screen screen, MfScreenNames.MfPresentationMode mode,
                                              Fragment originFragment, JsonObject params,
                                              Navigator.AnimationType animationType) {
        return presentFull(fragment, screen, mode, originFragment, null, params, animationType, null, null);
    }

    /**
     * A dialog on tablets when dialogOnTablet is set, pushed otherwise.
     */
    public static String presentAdaptive(Fragment fragment, Screen screen, boolean dialogOnTablet,
                                         Fragment originFragment, JsonObject params) {
        MfScreenNames.MfPresentationMode mode = dialogOnTablet && DeviceScreenInfo.isTablet()
                ? MfScreenNames.MfPresentationMode.DIALOG : MfScreenNames.MfPresentationMode.PUSHED;
        return present(fragment, screen, mode, originFragment, params);
    }

    /**
     * Runs a screen action ({"d": screen name, ...}): the screen is shown from the fragment when
     * its checks let it.
     */
    public void handleAction(Fragment originFragment, JsonObject action) {
        new ScreenActionHandler(action).showScreen(originFragment);
    }

    public void open(Fragment originFragment, JsonObject action) {
        handleAction(originFragment, action);
    }

    public void navigate(Fragment originFragment, JsonObject action) {
        handleAction(originFragment, action);
    }

    public void show(Fragment originFragment, JsonObject action) {
        handleAction(originFragment, action);
    }

    public void openScreen(Fragment originFragment, JsonObject action) {
        handleAction(originFragment, action);
    }

    public void showScreen(String screenName) {
        handleAction(null, ScreenActionHandler.createScreenAction(screenName));
    }

    /**
     * Launches the casino game the action names by its code ("gameCode"), as the lobby lists it.
     */
    public static void launchGame(JsonObject params, Screen screen, Fragment originFragment) {
        JsonObject game = LobbyRefresher.findGame(MfJson.getString(params, "gameCode"));
        LaunchManager.startLaunch(new PendingLaunch(new CasinoGame(game != null ? game : params), screen.getName()), null);
    }

    /**
     * The buy-in dialog of the poker table of that game type.
     */
    public static void presentBuyIn(String gameTypeName, Fragment originFragment) {
        FragmentNavigator.presentDialog(MfBuyInFragment.newInstance(gameTypeName), originFragment,
                Navigator.DialogPriority.REGULAR, Navigator.AnimationType.DEFAULT, null);
    }

    /**
     * A play-money-only account may not open a real-money game.
     */
    public static void showPlayMoneyOnlyMessage(Fragment from) {
        AnalyticsLogger.showMessage(App.getContext().getString(R.string.poker_play_money_only), from, true);
    }

    /**
     * A blacklisted account may not open a game.
     */
    public static void showBlacklistedMessage(Fragment from) {
        AnalyticsLogger.showMessage(LocalizedStrings.get("TXTCLI_Please_note_that_your_account__ELL") + "\n\n"
                + LocalizedStrings.get("TXTCLI_You_are_only_able_to_access_yo_ELL"), from, true);
    }

    /**
     * Tells an account the regulator has banned that it may not play, while the regulator check is
     * on; returns whether it did, i.e. whether the ban blocks.
     */
    public static boolean showRegulatorBanMessage() {
        if (!isRegulatorCheckEnabled()) {
            return false;
        }
        AnalyticsLogger.showMessage(App.getContext().getString(R.string.poker_regulator_ban), null, true);
        return true;
    }

    /**
     * The buy-in dialog of the tournament the server opened.
     */
    public static void showTournamentBuyIn() {
        FragmentNavigator.presentDialog(new TournamentBuyInFragment(), null, Navigator.DialogPriority.REGULAR,
                Navigator.AnimationType.DEFAULT, null);
    }

    /**
     * The web page of the address, pushed.
     */
    public static String presentWebInfo(Screen screen, String uri) {
        return present(WebScreenFragment.initFragment(new WebScreenFragment(), uri, screen.getLabel(), screen.getName()),
                screen, MfScreenNames.MfPresentationMode.PUSHED, null, null);
    }

    /**
     * The help center at the screen's page (faq, rules, privacy, about, ...).
     */
    public static String presentHelpPage(Screen screen, Fragment originFragment) {
        return present(new HelpCenterFragment().initialize(screen.getName()), screen,
                MfScreenNames.MfPresentationMode.PUSHED, originFragment, null);
    }

    public static String presentPopup(Fragment fragment, Screen screen, JsonObject params) {
        return present(fragment, screen, MfScreenNames.MfPresentationMode.DIALOG, null, params);
    }

    public static String presentOverlay(Fragment fragment, Screen screen, Fragment originFragment, JsonObject params) {
        return present(fragment, screen, MfScreenNames.MfPresentationMode.OVERLAY, originFragment, params);
    }

    /**
     * Gives the screens the package id an action carries under ID_KEY.
     */
    public static void prepareParams(JsonObject params) {
        if (!params.has(PACKAGE_ID_KEY) && params.has(ID_KEY)) {
            params.addProperty(PACKAGE_ID_KEY, MfJson.getLong(params, ID_KEY, 0L));
        }
    }

    /**
     * Game launches check the regulator's ban unless the configuration turns the check off.
     */
    public static boolean isRegulatorCheckEnabled() {
        return FeatureFlags.isEnabled("regulator_check", true);
    }

    /**
     * The host logs the user in; the action runs again once the user has logged in.
     */
    public static void requestLogin(ActionHandler handler, Fragment originFragment, boolean autoCloseParent) {
        DeferredAction.waitForLogin(() -> handler.showScreen(originFragment));
    }

    /**
     * Goes back to the lobby. The lobby is the host's screen, so the host hears BackToLobby and
     * shows it.
     */
    public static void openLobbyPage(String pageId) {
        MfEngineNotificationDelegate delegate = Library.getConsumerDependencyProvider().getNotificationDelegate();
        if (delegate != null) {
            delegate.onNotification(MfEngineNotificationType.BackToLobby);
        }
    }
}
