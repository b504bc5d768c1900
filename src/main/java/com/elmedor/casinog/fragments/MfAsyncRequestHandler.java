/*
 * Turns asynchronous requests from the platform and server layers into UI by overriding the hook
 * methods of AsyncRequestHandlerImpl. Each hook produces one of three things: a message box with
 * action buttons, a web RAM or cashier fragment, or a named screen action opened through
 * Navigator2, MfAppStateContext or MfScreenNames. Most hooks return early when
 * DeviceInfo.isRestricted() is true, then present their fragment through presentDialog2 or
 * FragmentNavigator at REGULAR, ELEVATED or TOP priority. Button callbacks lead back into private
 * helpers here that log out, open the cashier, accept or decline bonuses, or fetch a web-token
 * URL. Several flows log out first and show their screen afterwards, through the one-shot
 * logoutAction, a self-clearing EndpointListener or a delayed post. State shared across calls
 * includes a static weak reference for get(), the geolocation error cached with its login request
 * id, once-per-login guards and a counter that keeps the banned notice from stacking.
 */
package com.elmedor.casinog.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elmedor.WebPageLauncher;
import com.elmedor.AnalyticsLogger;
import com.elmedor.casinog.App;
import com.elmedor.casinog.activities.ActivityExternalHolder;
import com.elmedor.casinog.activities.AdaptiveDialogActivity;
import com.elmedor.casinog.fragments.dialogs.LugasActivePopup;
import com.elmedor.casinog.fragments.dialogs.MfBuyInFragment;
import com.elmedor.casinog.fragments.dialogs.SelfExcludeReinstatePopup;
import com.elmedor.casinog.fragments.dialogs.TournamentBuyInFragment;
import com.elmedor.casinog.fragments.login.ExternalWebSignUpFragment;
import com.elmedor.casinog.fragments.r2d.R2DFragment;
import com.elmedor.casinog.utils.StringUtils;
import com.elmedor.FragmentNavigator;
import com.elmedor.LocalizedStrings;
import com.elmedor.R2dFlowLauncher;
import com.elmedor.ScreenResolver;
import com.elmedor.TierNotificationPresenter;
import com.elmedor.ScreenNameMapper;
import com.elmedor.EndpointListener;
import com.elmedor.ScreenActionHandler;
import com.elmedor.library.Library;
import com.elmedor.library.delegate.PlaidDelegate;
import com.elmedor.library.delegate.SumSubDelegate;
import com.elmedor.ViewUtils;
import com.elmedor.mf.LogModule;
import com.elmedor.mf.MfBuildConfig;
import com.elmedor.mf.MfJson;
import com.elmedor.mf.MfLobbyService;
import com.elmedor.mf.MfLobbyServiceExt;
import com.elmedor.mf.MfLogger;
import com.elmedor.mf.MfRAMService;
import com.elmedor.mf.MfScreenNames;
import com.elmedor.mf.appstate.MfAppState;
import com.elmedor.mf.appstate.MfAppStateContext;
import com.elmedor.mf.deeplinks.MfDeepLinking;
import com.elmedor.mf.WebTokenProvider;
import com.elmedor.mf.FeatureFlag;
import com.elmedor.mf.FeatureFlags;
import com.elmedor.mpbba.api.MessageBoxFragmentData;
import com.elmedor.mpbba.api.Navigator;
import com.elmedor.mpbba.api.NavigatorScreenDescription;
import com.elmedor.mpbba.api.PlatformApplication;
import com.elmedor.mpbba.api.ScreenType;
import com.elmedor.mpbba.api.components.MessageBoxFragment;
import com.elmedor.mpbba.api.components.MitIdWebFragment;
import com.elmedor.mpbba.api.components.StarsWebFragment;
import com.elmedor.mpbba.api.components.TwitchFragment;
import com.elmedor.mpbba.api.components.WebComponentsEnums;
import com.elmedor.mpbba.api.components.WebNotificationFragment;
import com.elmedor.mpbba.api.components.WebRamFragment;
import com.elmedor.mpbba.api.utils.BundleCompat;
import com.elmedor.mpbba.api.utils.UrlUtils;
import com.elmedor.mpbba.impl.AsyncRequestHandlerImpl;
import com.elmedor.mpbba.impl.PlatformApplicationImpl;
import com.elmedor.mpbba.impl.activities.BaseActivityImpl;
import com.elmedor.mpbba.impl.utils.LogUtils;
import com.elmedor.mpbba.impl.utils.NavigatorBundleUtils;
import com.elmedor.mpbba.impl.utils.NavigatorUtils;
import com.elmedor.mpbba.impl.utils.Notifications;
import com.elmedor.mppoker.Engine;
import com.elmedor.mppoker.Lobby;
import com.elmedor.mppoker.PKRBuyInRegErrorCode;
import com.elmedor.mpsrv.Authentication;
import com.elmedor.mpsrv.Authorization;
import com.elmedor.mpsrv.Cashier;
import com.elmedor.mpsrv.Configuration;
import com.elmedor.mpsrv.Logger;
import com.elmedor.mpsrv.MiniGameInfo;
import com.elmedor.mpsrv.OfflineEvents;
import com.elmedor.mpsrv.PYRAccountReinstateType;
import com.elmedor.mpsrv.PYRAccountValidationEventType;
import com.elmedor.mpsrv.PYRGeoLocationError;
import com.elmedor.mpsrv.PYRLicense;
import com.elmedor.mpsrv.PYRLicenseConfigFeature;
import com.elmedor.mpsrv.PYRLocationPermissionMissing;
import com.elmedor.mpsrv.PYRMiniGameType;
import com.elmedor.mpsrv.PYRRequestTrigger;
import com.elmedor.mpsrv.PYRWebTokenType;
import com.elmedor.mpsrv.Regulator;
import com.elmedor.mpsrv.SessionStatus;
import com.elmedor.mpsrv.Subscription;
import com.elmedor.mpsrv.Translation;
import com.elmedor.mpsrv.VectorLimitInfo;
import com.elmedor.mpsrv.VectorString;
import com.elmedor.MiniGameLauncher;
import com.elmedor.Assertions;
import com.elmedor.DeviceInfo;
import com.elmedor.AutoLogoutPolicy;
import com.elmedor.AppConfig;
import com.elmedor.DeviceScreenInfo;
import com.elmedor.RealMoneyFormParams;
import com.elmedor.DialogHelper;
import com.elmedor.Navigator2;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

public class MfAsyncRequestHandler extends AsyncRequestHandlerImpl {

    /**
     * Holds the handler created first, so the static get() can reach it without keeping it alive.
     * The constructor sets it only while it is still null, so later instances leave it unchanged.
     */
    private static WeakReference instanceRef;
    /**
     * Set by registerLogoutListener. On its first logout callback it deletes itself, clears this
     * field and lowers bannedCount again.
     */
    private Authentication.Listener logoutListener;
    /**
     * Snackbar shown while a geolocation check is pending. It is dismissed and set to null on the
     * next pending update or on a geolocation error, so at most one is referenced at a time.
     */
    private Snackbar geoComplySnackbar;

    /**
     * Last geolocation error recorded by updateGeoLocationError. resetGeoComplyCache sets it to
     * PYRGLE_None, so after construction it is PYRGLE_None rather than the null assigned first.
     */
    @Nullable
    public PYRGeoLocationError geoLocationError;

    /**
     * Login request id that was current when geoLocationError last changed. It is also overwritten
     * in onGeoLocationError while the game root fragment is showing.
     */
    private int geoLoginRequestId;
    /**
     * Login request id for which the migration download prompt was last handled. It starts at -1,
     * so the first real id always differs and the prompt is considered once per login request.
     */
    private int migrationRequestId;
    /**
     * Same once-per-login guard as migrationRequestId, used for the last-login message. It also
     * starts at -1.
     */
    private int lastLoginRequestId;
    /**
     * Number of banned notices currently in flight. onBannedByRegualtor shows a notice only while
     * this is 0, and the logout listener lowers it again.
     */
    private int bannedCount;

    /**
     * One-shot action that onLogout runs and then clears. onOpenMigrationConfirmationPage sets it
     * just before requesting logout, so its migration page opens after the logout arrives.
     */
    private Runnable logoutAction;

    /**
     * Listener that waits for the next logout event. On that event it destroys itself, clears this
     * field and shows a follow-up dialog. It is assigned by startQuickAccountCreation and
     * onLogoutAndShowMessage.
     */
    @Nullable
    private EndpointListener quickCreationListener;

    /**
     * Navigator tag of the location-permission screen last presented. It is compared with
     * FragmentNavigator.isShowing so a second copy is not stacked while the first is visible.
     */
    private String locationPermissionTag;
    /**
     * Created lazily on the first CVL notification whose tier screen can be resolved, then reused
     * for later notifications.
     */
    private TierNotificationPresenter tierUpNotifier;

    /**
     * Reinstate type from the latest onShowReinstateDialog. onReinstateCompleteDialog passes it
     * again when the current app state is not the reinstate popup. It defaults to the
     * self-exclusion type.
     */
    private PYRAccountReinstateType reinstateType;

    /**
     * Weak reference to the periodic session reminder currently on screen. The next reminder uses
     * it to dismiss the old one before it shows itself.
     */
    private WeakReference<MessageBoxFragment> periodicReminderRef;


    /**
     * Converts the buy-in or registration error code to its native geolocation value with
     * Lobby.translateGeoIpError, then delegates with an empty detail message.
     */
    public static void presentGeoComplyError(@NonNull PKRBuyInRegErrorCode buyInRegErrorCode) {
        presentGeoComplyError(Lobby.translateGeoIpError(buyInRegErrorCode), "");
    }

    /**
     * Shows the AVC reminder as an MfWebRamFragment set up for login or logout, at elevated
     * priority, with no launcher fragment.
     */
    @Override
    protected void onAvcReminder(long lastValidatedTimestamp, boolean onLogout, String errorMessage) {
        if (DeviceInfo.isRestricted()) {
            return;
        }

        WebRamFragment dialog = new MfWebRamFragment().initAvcReminder(onLogout, errorMessage);
        presentDialogElevated(dialog, null);

    }

    /**
     * Shows a two-choice session reminder. Only one reminder stays on screen, because the previous
     * one is dismissed first.
     */
    @Override
    protected void onPeriodicSessionReminder(String title, String body, String btnKeepPlaying, String btnStopPlaying) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        // The weak reference can outlive its fragment. When get() returns null, the old reminder
        // is already gone and nothing is dismissed.
        if (periodicReminderRef != null) {
            MessageBoxFragment oldFrag = periodicReminderRef.get();
            if (oldFrag != null) {
                PlatformApplicationImpl.navigator().dismiss(oldFrag, Navigator.AnimationType.DEFAULT, null);
            }
        }
        List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
        // The keep-playing button has no action of its own. The stop button is added only when its
        // label is non-empty.
        buttons.add(new MessageBoxFragment.AlertScreenButton(btnKeepPlaying, "keep-playing", null));
        if (!btnStopPlaying.isEmpty()) {
            MessageBoxFragment.AlertScreenButton logoutButton = new MessageBoxFragment.AlertScreenButton(
                    btnStopPlaying, "stop-playing", ()-> logoutKeepResume());
            buttons.add(logoutButton);
        }
        MessageBoxFragment dialog = newMessageBoxFragment();
        dialog.init(title, body, buttons, "PYRScreenId_PeriodicSessionReminder");
        // The reference is stored before presenting, so a reminder that arrives straight after can
        // still find and dismiss this one.
        periodicReminderRef = new WeakReference<>(dialog);
        presentDialog2(dialog, null, Navigator.DialogPriority.HIGH);

    }

    /**
     * Maps a native geolocation error value to a dialog. If swigToEnum throws for an unknown
     * value, the value becomes PYRGLE_None. geoErrorToken then returns null for it and
     * showGeoLocationErrorDialog presents nothing, so an unknown value shows no dialog at all.
     */
    public static void presentGeoComplyError(int nativeValue, @NonNull String errorMessage) {
        PYRGeoLocationError geoLocationError;

        try {
            geoLocationError = PYRGeoLocationError.swigToEnum(nativeValue);
        } catch (RuntimeException e) {
            // unknown native value: fall back to the general error
            geoLocationError = PYRGeoLocationError.PYRGLE_None;
        }

        String token = geoErrorToken(geoLocationError);

        showGeoLocationErrorDialog(token, geoLocationError, errorMessage);

    }


    /**
     * Routes the AVC reminder through onOpenAccountManagementScreen at elevated priority instead
     * of presenting a fragment directly. The bundle carries the login or logout mode, the event
     * name and the error text as title.
     */
    @Override
    protected void onAvcReminder(long lastValidatedTimestamp, boolean onLogout, String errorMessage, PYRAccountValidationEventType avcErrorCode) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        // skipped while the R2D flow is running, unless logging out
        if (!onLogout && R2dFlowLauncher.INSTANCE.getRunning()) {
            return;
        }

        // Turns the enum constant name into a short lowercase event name. For example, a name
        // "PYRAVE_Foo" has its 7-character prefix removed and becomes "foo". Names without the
        // prefix are passed on unchanged.
        String avcEventName = avcErrorCode.name();
        if (avcEventName != null && avcEventName.startsWith("PYRAVE_")) {
            avcEventName = avcEventName.substring(7).toLowerCase(Locale.ROOT);
        }

        // addModeToBundle returns the bundle that the event and title extras are added to.
        // onOpenAccountManagementScreen reads the mode, event and title keys back from it.
        Bundle bundle = WebRamFragment.addModeToBundle(null, onLogout ? WebComponentsEnums.WebRamMode.AVC_REMINDER_ON_LOGOUT : WebComponentsEnums.WebRamMode.AVC_REMINDER_ON_LOGIN);
        bundle.putString("event", avcEventName);
        bundle.putString("title", errorMessage);
        onOpenAccountManagementScreen(null, bundle, Navigator.DialogPriority.ELEVATED);

    }

    /**
     * Shows the reality-check web page with the description as payload, at elevated priority.
     * Unlike the four-argument variant, it does not check DeviceInfo.isRestricted.
     */
    @Override
    protected void onPeriodicSessionReminder(String description) {
        // Periodic session reminder
        WebRamFragment dialog = new MfWebRamFragment();
        String subsection = "/embedded/modal/notifications/es-reality-check";
        Bundle bundle = MfWebRamFragment.getGenericSWBundle(subsection, 0L, true, false, "sn.web-reality-check");
        bundle.putString("RamScreen_PAYLOAD", description);
        dialog.initRamScreen(bundle);
        presentDialog2(dialog, null, Navigator.DialogPriority.ELEVATED);
    }

    /**
     * Puts every field into its empty state. Request-id guards start at -1, the banned count at 0
     * and the reinstate type at self-exclusion. resetGeoComplyCache then sets the geo error to
     * PYRGLE_None and the geo id to 0.
     */
    public MfAsyncRequestHandler() {
        super();

        migrationRequestId = -1;
        lastLoginRequestId = -1;
        bannedCount = 0;
        logoutAction = null;
        geoLocationError = null;
        quickCreationListener = null;
        locationPermissionTag = null;
        tierUpNotifier = null;
        reinstateType = PYRAccountReinstateType.PYRART_SelfExclusion;
        periodicReminderRef = null;
        resetGeoComplyCache();

        // Registers this instance for get() only when no handler is registered yet.
        // Assertions.check reports the case where one already is.
        if (Assertions.check(instanceRef == null)) {
            instanceRef = new WeakReference(this);
        }

    }

    /**
     * Action of the "Not now" button on the change-password reminder. It re-enables the
     * regulator's reminder flag.
     */
    private static void enableChangePasswordReminder() {
        Regulator.setChangePasswordReminder(true);

    }

    /**
     * Records a new geolocation error together with the login request id that was current when it
     * changed. Passing the error already stored does nothing, and that keeps its original id.
     */
    private void updateGeoLocationError(PYRGeoLocationError newError) {
        if (newError == geoLocationError) {
            return;
        }

        int currentLoginRequestId = MfRAMService.getInstance().getLoginRequestId();

        // In both branches geoLoginRequestId ends up equal to the current login request id, for
        // exclusion-boundary errors as for any other error.
        if (PYRGeoLocationError.PYRGLE_InExclusionBoundary == newError) {
            if (geoLoginRequestId != currentLoginRequestId) {
                geoLoginRequestId = currentLoginRequestId;
            }

        } else {
            geoLoginRequestId = currentLoginRequestId;
        }

        geoLocationError = newError;

    }

    /**
     * Presents the geolocation error dialog at elevated priority with a fade. A null token, which
     * geoErrorToken returns for PYRGLE_None, shows nothing.
     */
    static void showGeoLocationErrorDialog(String token, PYRGeoLocationError geoLocationError, String errorMessage) {
        if (token != null) {
            FragmentNavigator.presentDialog(
                    GeoLocationErrorFragment.newInstance(token, geoLocationError, errorMessage, 0, FeatureFlag.LIVE_PERSON.on()),
                    null, Navigator.DialogPriority.ELEVATED, Navigator.AnimationType.FADE_IN_OUT, null);
        }
    }

    /**
     * Maps each geolocation error to the token the error fragment expects. PYRGLE_None and any
     * constant not listed here give null, which callers treat as "no dialog".
     */
    static String geoErrorToken(PYRGeoLocationError geoLocationError) {
        String token;

        switch (geoLocationError) {
            case PYRGLE_Proxy:
                token = "proxy";
                break;
            case PYRGLE_ForbiddenSoftware:
                token = "forbidden";
                break;
            case PYRGLE_OutsideAllowedArea:
                token = "outside";
                break;
            case PYRGLE_UnknownLocation:
                token = "unknown";
                break;
            case PYRGLE_InExclusionBoundary:
                token = "inexclusionboundary";
                break;
            case PYRGLE_None:
            default:
                token = null;
                break;
        }

        return token;

    }

    /**
     * Clears the cached geolocation state to PYRGLE_None and id 0. It is public so callers outside
     * this class can reset it, and the constructor calls it too.
     */
    public void resetGeoComplyCache() {
        geoLocationError = PYRGeoLocationError.PYRGLE_None;
        geoLoginRequestId = 0;

    }

    /**
     * This helper and the two after it each request a logout with true. Each is named for the
     * button that uses it: the forced-logout button, the close button of the
     * force-account-creation dialog, and the close button of the prevent-login dialog.
     */
    private static void logoutFromLogoutButton() {
        Authentication.requestLogout(true);
    }

    private static void logoutFromCloseButton() {
        Authentication.requestLogout(true);
    }

    private static void logoutOnPreventLogin() {
        Authentication.requestLogout(true);
    }

    /**
     * Goes through onOpenSignUp, so the restricted check and the sign-up route selection there
     * also apply to this button.
     */
    private void openSignUpScreen() {
        onOpenSignUp(null);
    }

    /**
     * Action of the download button in the migration download prompt.
     */
    private static void openDownloadUri(String downloadUri) {
        App.getInstance().openExternalUrl(downloadUri);
    }

    /**
     * Action of the logout button in the migration warning dialog.
     */
    private static void logoutFromMigration() {
        Authentication.requestLogout(true);
    }

    /**
     * Close action of the last-login message. It tells the RAM service that the regulatory message
     * was closed.
     */
    private static void acknowledgeRegulatoryMessage() {
        MfRAMService.getInstance().notifyRegulatoryMessageClosed();
    }

    /**
     * Parses the milestone URL with safeParseUri, which takes a log tag, and hands it to the
     * application URL handler with no extra arguments.
     */
    private static void openMilestoneUrl(String url) {
        PlatformApplication instance = PlatformApplication.getInstance();
        Uri fixed = UrlUtils.safeParseUri("AsyncRequestHandler", url);
        instance.handleApplicationURL(fixed, null);
    }

    /**
     * Both this method and declineBonus go through acceptBonusRequest, which holds the restricted
     * check and the per-mode cashier call.
     */
    private void acceptBonus(WebComponentsEnums.WebBonusesMode mode, BigInteger bonus_id) {
        acceptBonusRequest(mode, bonus_id, true);
    }

    private void declineBonus(WebComponentsEnums.WebBonusesMode mode, BigInteger bonus_id) {
        acceptBonusRequest(mode, bonus_id, false);
    }

    /**
     * Resolves the ticket to a mini-game tag and type, passing the ids as decimal strings. It then
     * launches through onOpenMiniGame, so that method's feature-flag and pending-auto-logout
     * checks still apply.
     */
    private void playMiniGame(BigInteger ticket_id, long game_resource_id, long game_tick_id) {
        MiniGameInfo info = Subscription.getMiniGameResolverTag(
                String.valueOf(ticket_id), String.valueOf(game_resource_id), String.valueOf(game_tick_id));
        onOpenMiniGame(info.getTag(), info.getMiniGameType(), null);

    }

    /**
     * Both this method and declineMiniGameTicket send the ticket decision to the cashier and store
     * the returned request id with setMiniGamesRequestId.
     */
    private void acceptMiniGameTicket(BigInteger ticket_id) {
        int ticketReqId = Cashier.acceptMiniGameTicket(ticket_id, true);

        setMiniGamesRequestId(ticketReqId);
    }

    private void declineMiniGameTicket(BigInteger ticket_id) {
        int ticketReqId = Cashier.acceptMiniGameTicket(ticket_id, false);

        setMiniGamesRequestId(ticketReqId);
    }

    /**
     * Close action of the account validation reminder. It logs out only when the server asked for
     * a logout on close.
     */
    private static void logoutIfRequested(boolean logoutServer) {
        if (logoutServer) {
            Authentication.requestLogout(true);
        }
    }

    /**
     * Close action of the generic web migration prompt. It requests logout only if a player is
     * logged in.
     */
    private static void logoutIfLoggedIn() {
        MfRAMService rs = MfRAMService.getInstance();
        if (rs.isLoggedIn()) {
            Authentication.requestLogout(true);
        }
    }

    /**
     * Logs out with false instead of true. It is the stop-playing action of the periodic session
     * reminder.
     */
    private static void logoutKeepResume() {
        Authentication.requestLogout(false);

    }

    /**
     * Close action of the quick account creation prompt. The button only needs to close the
     * dialog.
     */
    private static void doNothing() {
    }

    /**
     * This opener and the four after it each build an MfWebCashier2Fragment in one mode and
     * present it at REGULAR priority over the launching fragment. Callers reach them through
     * validateCashier.
     */
    private void openCashout(Fragment launchingFragment) {
        MfWebCashier2Fragment dialog = new MfWebCashier2Fragment().initCashoutEx(true, null);
        presentRegular(dialog, launchingFragment);
    }

    private void openDepositFromNavigator() {
        // Used by the scheduled navigator task in onOpenCashierDeposit. It takes whichever
        // fragment has focus when the task runs and passes it back in as the launcher.
        Fragment fragmentInFocus = PlatformApplicationImpl.navigator().getFragmentInFocus();
        onOpenCashierDeposit(fragmentInFocus);
    }

    private void openDepositInFragment(Fragment launchingFragment) {
        MfWebCashier2Fragment dialog = new MfWebCashier2Fragment().initDepositEx(true, null);
        presentRegular(dialog, launchingFragment);
    }

    private void openDeposit(Fragment launchingFragment) {
        MfWebCashier2Fragment dialog = new MfWebCashier2Fragment().initDepositEx(true, null);
        presentRegular(dialog, launchingFragment);
    }

    private void openHistory(Fragment launchingFragment) {
        MfWebCashier2Fragment dialog = new MfWebCashier2Fragment().initHistory();
        presentRegular(dialog, launchingFragment);
    }

    private void openHomeCashier(String resolverTag, Fragment launchingFragment) {
        MfWebCashier2Fragment dialog = new MfWebCashier2Fragment().initHome(resolverTag);
        presentRegular(dialog, launchingFragment);
    }

    /**
     * Action of the cash-out button. It posts onPlayerForceCashout to App.sHandler 125 ms later,
     * so the cash-out screen opens after this button callback has returned.
     */
    private void scheduleCashout() {
        App.sHandler.postDelayed(this::onPlayerForceCashout, 125);
    }

    /**
     * Body of the one-shot logoutAction set in onOpenMigrationConfirmationPage. It opens the
     * migration page once the logout has arrived.
     */
    private static void openMigrationPage(AppConfig config) {
        String url = MfLobbyService.getInstance().getMigrationString(config);
        WebPageLauncher.open(null, url);
    }

    private static String migrationSkipLogMessage() {
        return "ASYNC.onRealMoneyForm - skip for migration active";
    }

    /**
     * Web-token callback that opens the returned URL externally. An error or a null value opens
     * nothing.
     */
    private static void openExternalUrlCallback(Object sender, Object returnValue, com.elmedor.mpsrv.Error error) {
        if (error == null && returnValue != null) {
            App.getInstance().openExternalUrl(returnValue.toString());
        }
    }

    /**
     * Kotlin callback for the R2D real-money form, which is why it returns Unit. The current
     * fragment becomes the parent only when it is an R2DFragment; otherwise the parent is null. A
     * null form fragment presents nothing.
     */
    private static Unit presentRealMoneyDialog(Fragment real) {
        if (real != null) {
            Fragment launcher = FragmentNavigator.getCurrentFragment();
            if (!(launcher instanceof R2DFragment)) launcher = null;
            Navigator.PresentationRequest logRequest =
                    new Navigator.PresentationRequest(ScreenType.DIALOG, real, Navigator.AnimationType.FADE_IN_OUT, null, AdaptiveDialogActivity.class);

            logRequest.setParentFragment(launcher);
            FragmentNavigator.present(logRequest);
        }

        return null;
    }

    /**
     * Dismiss callback of the reward widget. The result is ignored and the chest animation opens.
     */
    private void openChestScreenAfterResult(Navigator.ActionResult result) {
        openChestAnimation();
    }

    /**
     * Action of the contact-support button in the prevent-login dialog. It passes no resolver tag,
     * resumes the logout on close and uses no launcher fragment.
     */
    private void contactSupport() {
        onContactSupport(null, true, null);
    }

    /**
     * Action of the send-documents button. needsToLogout is passed through to the ID-verification
     * or contact-support path.
     */
    private void sendDocuments(String resolverTag, boolean flagLogout) {
        openIdVerification(resolverTag, flagLogout);

    }

    /**
     * Opens the chest animation screen. It is MODAL on phones and WIDE_DIALOG on tablets, because
     * the overlay is forced, and it overlays the action bar only on wide screens.
     */
    private void openChestAnimation() {
        MfScreenNames.MfPresentationMode mode = presentationModeFor(true);
        boolean overlaysActionBar = DeviceScreenInfo.isWideScreen();
        MfScreenNames.requestScreen("sn.chest.opening.game", mode, "@wide-screen-dialog" , overlaysActionBar);

    }

    /**
     * Shows an expiring-bonus alert as a full-screen message box with HTML. Close is always
     * present. More info is added only when bonus_id is non-null.
     */
    protected static void showBonusExpiringDialog(WebComponentsEnums.WebBonusesMode mode, BigInteger bonus_id, String title, String message) {
        List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
        MessageBoxFragment.AlertScreenButton closeButton = new MessageBoxFragment.AlertScreenButton(LocalizedStrings.translate("TXTCLI_Close"), "close", null);
        buttons.add(closeButton);

        if (bonus_id != null) {
            buttons.add(createMoreInfoButton(mode, bonus_id));
        }

        Fragment dialog = new MfMessageBoxFragment().init(title, message, true, buttons, Boolean.TRUE);
        FragmentNavigator.presentAlert(dialog, null, Navigator.AnimationType.FADE_IN_OUT, null);
    }

    /**
     * Builds the "more info" button, which opens the instant bonus screen for this mode and id.
     */
    private static MessageBoxFragment.AlertScreenButton createMoreInfoButton(WebComponentsEnums.WebBonusesMode mode, BigInteger bonus_id) {
        return new MessageBoxFragment.AlertScreenButton(LocalizedStrings.moreInfo(), "moreInfo", () -> openBonusInfo(mode, bonus_id));
    }

    /**
     * Maps the bonus mode to its instant screen name and opens that screen as a dialog with the
     * id. A null mode, or a mode without a matching screen, opens nothing.
     */
    private static void openBonusInfo(WebComponentsEnums.WebBonusesMode mode, BigInteger bonus_id) {
        JsonObject action = null;

        if (mode != null) {
            switch (mode) {
                case INSTANT_BONUSES:
                    action = ScreenActionHandler.createAction("sn.instant.bonus", MfScreenNames.MfPresentationMode.DIALOG);
                    break;

                case MINI_GAMES_TICKETS:
                    action = ScreenActionHandler.createAction("sn.instant.mgtickets", MfScreenNames.MfPresentationMode.DIALOG);
                    break;

                case FREE_SPINS_BONUSES:
                    action = ScreenActionHandler.createAction("sn.instant.spins", MfScreenNames.MfPresentationMode.DIALOG);
                    break;

                default:
                    break;
            }

            // Assertions.checkNotNull reports a mode without a matching screen. The action is
            // opened only when both checks pass.
            if (Assertions.checkNotNull(action) && action != null) {
                // BigInteger.longValue keeps only the low 64 bits, so the id is stored as a plain
                // long.
                action.addProperty(Navigator2.ID_KEY, bonus_id.longValue());
                Navigator2.getInstance().open(null, action);
            }
        }
    }

    /**
     * Target of the delayed post in onPlayerBlacklistedNotify. It presents the prepared dialog at
     * elevated priority.
     */
    private void showMessageFragment(MessageBoxFragment dialog) {
        presentDialogElevated(dialog, null);
    }

    /**
     * Appends each line followed by two HTML line breaks, so an empty vector adds nothing. For
     * example, ["a","b"] gives "a<br><br>b<br><br>".
     */
    protected void appendVectorLines(StringBuilder sb, VectorString lines) {
        for (String line : lines) {
            sb.append(line).append("<br><br>");
        }
    }

    /**
     * Wraps a non-empty line in bold followed by two line breaks. For example, "Hi" gives
     * "<b>Hi</b><br><br>". An empty line is skipped, so no blank bold block appears.
     */
    protected void appendBoldLine(StringBuilder sb, String line) {
        if (line.length() > 0) {
            sb.append("<b>").append(line).append("</b><br><br>");
        }
    }

    /**
     * Posted 250 ms after a bonus is accepted. It refreshes the balance and free-spins counts.
     */
    private static void requestBalanceUpdate() {
        MfRAMService.getInstance().requestBalanceAndFreeSpinsUpdate();
    }

    /**
     * Sends an accept or decline for one bonus type and stores the request id in that type's
     * setter. mode must be non-null, because a switch on a null enum throws NullPointerException.
     * Instant and free-spins ids go through intValue, which keeps the low 32 bits; mini-game
     * tickets pass the BigInteger as is.
     */
    private void acceptBonusRequest(WebComponentsEnums.WebBonusesMode mode, BigInteger bonus_id, boolean accept) {
        if (DeviceInfo.isRestricted()) {
            return;
        }

        int requestId = -1;

        switch (mode) {
            case INSTANT_BONUSES:
                requestId = Cashier.acceptInstantBonus(bonus_id.intValue(), accept);
                setInstantBonusRequestId(requestId);
                break;

            case MINI_GAMES_TICKETS:
                requestId = Cashier.acceptMiniGameTicket(bonus_id, accept);
                setMiniGamesRequestId(requestId);
                break;

            case FREE_SPINS_BONUSES:
                requestId = Cashier.acceptFreeSpins(bonus_id.intValue(), accept);
                setFreeSpinsRequestId(requestId);
                break;

            default:
                break;
        }

        // Only an accept changes the balance, so only an accept schedules the refresh.
        if (accept) {
            App.sHandler.postDelayed(MfAsyncRequestHandler::requestBalanceUpdate, 250);
        }
    }

    /**
     * Chooses how a screen is presented from the device class. Phones always get MODAL. Tablets
     * get WIDE_DIALOG when forceOverlay is true and DIALOG otherwise.
     */
    private static MfScreenNames.MfPresentationMode presentationModeFor(boolean forceOverlay) {
        MfScreenNames.MfPresentationMode mode = MfScreenNames.MfPresentationMode.DIALOG;
        if (!DeviceScreenInfo.isTablet()) {
            mode = MfScreenNames.MfPresentationMode.MODAL;

        } else if (forceOverlay) {
            mode = MfScreenNames.MfPresentationMode.WIDE_DIALOG;
        }

        return mode;
    }

    /**
     * Shows the generic web migration prompt and returns true, or returns false when the flag is
     * off so the caller can show its own dialog. The resolver tag is read from casino config and
     * placed in the message as "[#tag#]".
     */
    public static boolean showGenericWebMigration(@Nullable Fragment fragment) {
        if (!FeatureFlag.GENERIC_WEB_MIGRATION.on()) {
            return false;
        }

        List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
        MfLobbyService lbService = MfLobbyService.getInstance();
        String resolverTag = lbService.getCasinoConfigString("with-generic-web-migration.resolverTag");
        String title = Translation.translate("TXTMOB_We_are_updating_XXBrandXX");
        String message= Translation.translate("TXTMOB_Due_to_recent_technical_and_re_ELL_1", String.format("[#%s#]", resolverTag));

        String txtYes = Translation.translate("TXTCLI_OK");
        // With an empty resolver tag, null takes the OK button's place as the first list entry.
        // Otherwise OK fetches a token URL, logs out and opens the URL.
        MessageBoxFragment.AlertScreenButton closeButton = TextUtils.isEmpty(resolverTag) ? null :
                new MessageBoxFragment.AlertScreenButton(txtYes, "ok",
                        () -> openExternalTokenUrlAndLogout(resolverTag));
        buttons.add(closeButton);

        String txtClose = Translation.translate("TXTCLI_Close");
        MessageBoxFragment.AlertScreenButton logoutButton = new MessageBoxFragment.AlertScreenButton(txtClose, "logout", () -> logoutIfLoggedIn());
        buttons.add(logoutButton);

        Fragment dialog = new MfMessageBoxFragment().init(title, message, buttons, "sn.prompt-generic-web-migration");
        FragmentNavigator.presentDialog(dialog, fragment, Navigator.DialogPriority.ELEVATED, Navigator.AnimationType.FADE_IN_OUT, null);

        return true;
    }

    /**
     * Requests a web-token URL for the resolver tag. The result arrives later in
     * openExternalUrlAndLogout.
     */
    private static void openExternalTokenUrlAndLogout(String resolverTag) {
        WebTokenProvider.getInstance().requestWebTokenUrl(resolverTag, PYRWebTokenType.PYRT_None, (o1, o2, error) -> openExternalUrlAndLogout(o1, o2, error));
    }

    /**
     * On a successful token response, logs out first if a player is logged in, then opens the URL
     * externally. On an error or a null value it does neither, and the player stays logged in.
     */
    private static void openExternalUrlAndLogout(Object sender, Object returnValue, com.elmedor.mpsrv.Error error) {
        if (error == null && returnValue != null) {
            MfRAMService rs = MfRAMService.getInstance();
            if (rs.isLoggedIn()) {
                Authentication.requestLogout(true);
            }

            App.getInstance().openExternalUrl(returnValue.toString());
        }
    }

    /**
     * Same token request as above, but its callback only opens the URL and never logs out.
     */
    private static void openExternalTokenUrl(String resolverTag) {
        WebTokenProvider.getInstance().requestWebTokenUrl(resolverTag, PYRWebTokenType.PYRT_None, (o1, o2, error) -> openExternalUrlCallback(o1, o2, error));
    }

    /**
     * Starts quick account creation and returns true, or returns false when the flag is off so the
     * caller can fall back to the web RAM form. The listener is set up before any logout is
     * requested, so the logout event it waits for cannot be missed.
     */
    private boolean startQuickAccountCreation(Fragment launcher) {
        boolean started = false;
        if (FeatureFlag.QUICK_ACCOUNT_CREATION.on()) {
            started = true;

            quickCreationListener = new EndpointListener() {
                @Override
                public void onEventLogout() {
                    if (quickCreationListener != null) {
                        quickCreationListener.destroy();
                        quickCreationListener = null;
                    }

                    showQuickAccountCreationDialog();
                }

            };

            MfRAMService ram = MfRAMService.getInstance();
            // A logged-out player sees the prompt at once. A logged-in player first enters the
            // migration state and is logged out, and the listener shows the prompt when the logout
            // event arrives.
            if (!ram.isLoggedIn()) {
                showQuickAccountCreationDialog();

            } else {

                MfAppStateContext.getInstance().startMigration();
                Authentication.requestLogout(true);
            }

        }

        return started;
    }

    /**
     * Builds the quick account prompt from the "cfg" / "quick-account-creation" / "data" config
     * element. The resolver tag defaults to "homepage" and the title to empty. Label lines are
     * joined without separators.
     */
    private static void showQuickAccountCreationDialog() {
        JsonElement config = MfLobbyServiceExt.getElement("cfg", "quick-account-creation", "data");

        String resolverTag = MfJson.asStringOrDefault(MfJson.getValue(config, "resolverTag"), "homepage");
        String title = MfJson.asStringOrDefault(MfJson.getValue(config, "title"), "");
        List<String> lines = MfJson.toStringList(MfJson.asArray(MfJson.getElement(config, "label")));
        String text = TextUtils.join("", lines);

        String playerName = MfJson.asStringOrDefault(MfJson.getValue(config, "args.value"), "");
        // For example, the label ["Hi ", "\"{0}\""] with args.value "player1" gives "Hi player1",
        // including the quote removal. parseTags then runs on that text. When the name is empty,
        // neither the replacement nor parseTags runs.
        if (!playerName.isEmpty()) {
            text = text.replace("\"{0}\"", playerName);
            text = Translation.parseTags(text);
        }

        List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
        String txtYes = Translation.translate("TXTCLI_OK");
        MessageBoxFragment.AlertScreenButton okButton = TextUtils.isEmpty(resolverTag) ? null :
                new MessageBoxFragment.AlertScreenButton(txtYes, "ok",
                        () -> openExternalTokenUrl(resolverTag));
        buttons.add(okButton);

        String txtClose = Translation.translate("TXTCLI_Close");
        MessageBoxFragment.AlertScreenButton closeButton = new MessageBoxFragment.AlertScreenButton(txtClose, "logout", () -> doNothing());
        buttons.add(closeButton);

        // Not set to auto-dismiss on logout, because this prompt is commonly shown just after the
        // logout that startQuickAccountCreation requests.
        MessageBoxFragmentData data = new MessageBoxFragmentData()
                .setTitle(title)
                .setMessage(text)
                .setAutoDismissOnLogout(false)
                .setScreenName("sn.prompt-quick-account-migration")
                .setButtons(buttons);
        MessageBoxFragment dialog = new MfMessageBoxFragment();
        dialog.init(data);
        FragmentNavigator.presentDialog(dialog, null, Navigator.DialogPriority.ELEVATED, Navigator.AnimationType.FADE_IN_OUT, null);

    }

    /**
     * Kotlin callback for R2D sign-up, so it returns Unit. A null launcher fragment is ignored.
     */
    private Unit showSignUpFragment(Fragment launcher) {
        if (launcher != null) {
            presentAfterLogout(launcher);
        }

        return null;
    }

    /**
     * Presents a full-screen fragment only once the player is logged out. When logged in, it
     * requests logout and presents after a fixed 500 ms delay, which is not tied to when the
     * logout actually finishes.
     */
    private void presentAfterLogout(Fragment fragment) {
        if (MfRAMService.getInstance().isLoggedIn()) {
            Authentication.requestLogout(true);
            App.sHandler.postDelayed(() -> presentFullScreen(fragment), 500L);
        } else {
            presentFullScreen(fragment);
        }
    }

    /**
     * Phones get a true full-screen presentation. On tablets the fragment is presented from the
     * current fragment, inside a runnable executed on the activity.
     */
    private static void presentFullScreen(Fragment fragment) {
        if (!DeviceScreenInfo.isTablet()) {
            FragmentNavigator.presentFullScreen(fragment, Navigator.AnimationType.FADE_IN_OUT, null);
        } else {
            FragmentNavigator.runOnActivity(() -> FragmentNavigator.presentFrom(fragment,
                    FragmentNavigator.getCurrentFragment(), Navigator.AnimationType.FADE_IN_OUT, null));
        }
    }

    /**
     * Shows a bonus award with Accept, Decline and More info buttons. When the app wants external
     * handling, the same buttons are converted and shown in a separate activity. Otherwise they
     * appear in a full-screen alert.
     */
    private void showBonusAwardDialog(WebComponentsEnums.WebBonusesMode mode, BigInteger bonus_id, String title, String message) {
        List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
        MfAsyncRequestHandler handler = this;

        String acceptTxt = LocalizedStrings.translate("TXTCLI_Accept");
        MessageBoxFragment.AlertScreenButton acceptButton = new MessageBoxFragment.AlertScreenButton(acceptTxt, "accept", () -> handler.acceptBonus(mode, bonus_id));
        buttons.add(acceptButton);

        String declineTxt = LocalizedStrings.translate("TXTCLI_Decline");
        MessageBoxFragment.AlertScreenButton declineButton = new MessageBoxFragment.AlertScreenButton(declineTxt, "decline", () -> handler.declineBonus(mode, bonus_id));
        buttons.add(declineButton);

        buttons.add(createMoreInfoButton(mode, bonus_id));

        if (App.getInstance().shouldHandleWithExternalActivity()) {
            showBonusDialogExternal(title, message, buttons);

        } else {
            Boolean fullscreen = true;
            Fragment dialog = new MfMessageBoxFragment().init(title, message, true, buttons, fullscreen);
            FragmentNavigator.presentAlert(dialog, null, Navigator.AnimationType.FADE_IN_OUT, null);
        }
    }

    /**
     * Copies the buttons into the holder's dialog data before starting the external screen, which
     * reads that data.
     */
    private void showBonusDialogExternal(String title, String message, List<MessageBoxFragment.AlertScreenButton> buttons) {
        ActivityExternalHolder.DialogButtons params = ActivityExternalHolder.DialogButtons.fromButtons(buttons);
        ActivityExternalHolder.setDialogData(title, message, true, params);
        App.getInstance().showScreenOnExternalActivity(ActivityExternalHolder.ExternalScreen.DIALOG_PROPERTY);
    }

    /**
     * Action of the "more information" button. It presents the bonus web page for this mode and id
     * modally.
     */
    private void showBonusWebFragment(WebComponentsEnums.WebBonusesMode mode, BigInteger resourceId) {
        Fragment dialog = new MfWebBonusesFragment().initImplEx(mode, resourceId, MfScreenNames.MfPresentationMode.MODAL);
        presentModal2(dialog);
    }

    /**
     * Looks only at the currently selected screen of each root tab, skipping tabs with no screens.
     * Names compare case-insensitively, so "sn.account" matches "SN.Account". The first match is
     * returned, or null when there is none.
     */
    @Nullable
    public static NavigatorScreenDescription findNavigatorScreen(@NonNull String screenName) {
        Navigator navigator = PlatformApplicationImpl.navigator();
        List<NavigatorScreenDescription> tabsDescripion = navigator.getRootScreen().getChildren();
        for (NavigatorScreenDescription tabDescription : tabsDescripion) {
            List<NavigatorScreenDescription> currentTabScreensDescription = tabDescription.getChildren();
            if (!currentTabScreensDescription.isEmpty()) {
                NavigatorScreenDescription currentScreenDescription = currentTabScreensDescription.get(tabDescription.getCurrentChild());
                if (screenName.equalsIgnoreCase(currentScreenDescription.getScreenName())) {
                    return currentScreenDescription;
                }
            }
        }
        return null;
    }

    /**
     * Used for email validation and for several accept-error messages. Each shows a message box
     * with a close button that does not dismiss its parent on link clicks.
     */
    protected void showEmailMessage(String title, String message, String scrId) {
        boolean parentDismisOnPopUpClosed = false;
        showMessageWithAutoDismiss(title, message, parentDismisOnPopUpClosed, scrId);
    }

    /**
     * A null screen id becomes "PYRScreenId_Unknown". The box gets a single close button.
     */
    protected void showMessageWithAutoDismiss(String title, String body, boolean autoDismiss, String scrId) {
        if (scrId == null) scrId = "PYRScreenId_Unknown";

        MessageBoxFragmentData data = new MessageBoxFragmentData()
                .setTitle(title)
                .setMessage(body)
                .setAutoDismissOnHrefClick(autoDismiss)
                .setScreenName(scrId)
                .addCloseButton();

        presentMessageData(data);
    }

    /**
     * Every message built from MessageBoxFragmentData here is shown at TOP priority with the
     * default animation and no launcher.
     */
    protected void presentMessageData(MessageBoxFragmentData data) {
        PlatformApplicationImpl.navigator().presentDialog(newMessageBoxFragment().init(data), null, null, Navigator.DialogPriority.TOP, Navigator.AnimationType.DEFAULT, null);
    }

    /**
     * The send-documents button opens ID verification. Its resolver tag is "submit-documents" when
     * the license has the population-register feature and "submit-documents-verifications"
     * otherwise.
     */
    protected void addSendDocumentsButton(String title, List<MessageBoxFragment.AlertScreenButton> buttons, boolean needsToLogout) {
        String sdId = "submit-documents";
        if (!Configuration.hasLicenseConfigFeature(PYRLicenseConfigFeature.PYRLCF_PopulationRegister)) {
            sdId = "submit-documents-verifications";
        }

        final String idFinal = sdId;
        buttons.add(new MessageBoxFragment.AlertScreenButton(title, "send-documents", () -> sendDocuments(idFinal, needsToLogout)));
    }

    /**
     * The resulting button presents the bonus web page modally for the given mode and resource id.
     */
    protected MessageBoxFragment.AlertScreenButton createMoreInformationButton(WebComponentsEnums.WebBonusesMode mode, BigInteger resourceId) {
        String moreInfoTxt = Translation.translate("TXTCLI_More_information");
        return new MessageBoxFragment.AlertScreenButton(moreInfoTxt, "more-information", () -> showBonusWebFragment(mode, resourceId));
    }

    /**
     * Single factory for the message boxes this class builds through init calls. It is protected,
     * so a subclass can supply a different fragment type.
     */
    protected MessageBoxFragment newMessageBoxFragment() {
        return new MfMessageBoxFragment();
    }

    /**
     * Presents a RAM screen built from raw bundle parameters. If initRamScreen returns null,
     * nothing is shown.
     */
    private void openRamScreenFromBundle(Fragment launcher, Bundle parameters, Navigator.DialogPriority priority) {
        WebRamFragment webRam = new WebRamFragment().initRamScreen(parameters);
        if (webRam != null) {
            presentDialog2(webRam, launcher, priority);
        }
    }

    /**
     * Creates the listener that undoes the banned-count increment and then requests logout. It is
     * the action of the banned notice.
     */
    private void registerLogoutListener() {
        logoutListener = new Authentication.Listener() {
            @Override
            public void onLogout(long l) {
                if (logoutListener != null) {
                    logoutListener.delete();
                    logoutListener = null;
                }

                bannedCount--;
            }
        };

        Authentication.requestLogout(true);

    }

    /**
     * Returns the registered handler. The result is null when none was created or the weak
     * reference has been cleared.
     */
    @Nullable
    public static MfAsyncRequestHandler get() {
        return instanceRef != null ? (MfAsyncRequestHandler) instanceRef.get() : null;
    }

    /**
     * Close action of the AVC result. When the server asked to resume logout, only the logout
     * resumes. Otherwise the automatic withdraw-limit screen is shown when anError is set.
     */
    private void handleAvcResult(boolean logoutServer, boolean anError) {
        if (logoutServer) {
            Authentication.resumeLogout();

        } else if (anError) {
            WebRamFragment webRam = new MfWebRamFragment().initAutomaticWithdrawLimit();

            presentDialogElevated(webRam, null);
        }
    }

    /**
     * Every dialog presented through this helper fades in and out. Callers choose only the
     * priority and the launcher.
     */
    protected void presentDialog2(Fragment fragment, Fragment launcher, Navigator.DialogPriority priority) {
        FragmentNavigator.presentDialog(fragment, launcher, priority, Navigator.AnimationType.FADE_IN_OUT, null);

    }
    protected void presentDialogElevated(Fragment fragment, Fragment launcher) {
        presentDialog2(fragment, launcher, Navigator.DialogPriority.ELEVATED);

    }

    /**
     * This helper and the two below build log text only when the logger calls the supplier lambda.
     */
    private static String validationFlowLogMessage() {
        return "Mf - invoking App.requestValidationFlow(...)";
    }

    private static String geoLocationErrorLogMessage(String message, PYRGeoLocationError error) {
        return "Mf - onGeoLocationError() '" + message + "' | (GEO) | Error : " + error.name();
    }

    private static String geoLocationPendingLogMessage(String message, boolean showToasts) {
        return "Mf - onGeoLocationPending() '" + message + "' | (GEO) | geoComplyToasts.on : " + MfLogger.getEmoji(showToasts);
    }

    protected void presentModal2(Fragment fragment) {
        PlatformApplicationImpl.navigator().presentModal(fragment, null, Navigator.AnimationType.DEFAULT, null);
    }

    /**
     * When the regulator requires email verification before the cashier, the email screen opens
     * and the callback is not run, so the cashier does not open on this call.
     */
    public void validateCashier(@NonNull Runnable presentCashierCallback) {
        if (Regulator.showEmailVerificationBeforeCashier()) {
            onVerifyEmail(null);
        } else {
            presentCashierCallback.run();
        }
    }

    private static String linkTokenErrorMessage(String linkToken) {
        return "Could NOT open, linkToken = " + linkToken;
    }

    /**
     * Action of the change-password button. It opens the password settings RAM screen at REGULAR
     * priority.
     */
    private void openPasswordSettings() {
        Bundle bundle = WebRamFragment.addModeToBundle(null, WebComponentsEnums.WebRamMode.PASSWORD_SETTINGS);
        onOpenAccountManagementScreen(null, bundle, Navigator.DialogPriority.REGULAR);
    }

    protected void presentRegular(Fragment fragment, Fragment launcher) {
        presentDialog2(fragment, launcher, Navigator.DialogPriority.REGULAR);
    }

    /**
     * Closes the current fragment only when it is a cash-game or tournament buy-in dialog, so the
     * permission screen is not shown over it.
     */
    private void dismissBuyInDialog() {
        Fragment current = FragmentNavigator.getCurrentFragment();
        if (current instanceof MfBuyInFragment || current instanceof TournamentBuyInFragment) {
            FragmentNavigator.close(current);
        }
    }

    /**
     * Shows a server message at TOP priority, with the app name as title when the given title is
     * empty.
     */
    private void showServerMessage(String title, String message) {
        String dialogTitle = TextUtils.isEmpty(title) ? App.getInstance().getAppName() : title;
        DialogHelper.instance.showMessage(message, true, dialogTitle, false, false, "@info-dialog-style", null,
                Navigator.DialogPriority.TOP);
    }

    /**
     * && binds tighter than ||, so this falls back to contact support when none of the following
     * hold: the license has ID scan, the updated-flow flag is on, or the site is CZ with the
     * "cz-verify-account-dialog" feature visible or the SUMSUB flag on. For a CZ site with the
     * feature visible, ID scan opens.
     */
    protected void openIdVerification(String resolverTag, boolean needsToLogout) {
        if (!Configuration.hasLicenseConfigFeature(PYRLicenseConfigFeature.PYRLCF_IDScanOnAccountValidation)
                && !FeatureFlag.WITH_UPDATED_VERIFY_ACCOUNT_FLOW.on() && (Configuration.getSiteId() != PYRLicense.PYRL_CZ
                || !Authorization.isFeatureVisible("cz-verify-account-dialog") && !FeatureFlag.SUMSUB.on())) {
            onContactSupport(resolverTag, needsToLogout, null);
        } else {
            PlatformApplication.getInstance().openIdScanVerification(needsToLogout);
        }
    }

    /**
     * Does nothing unless the reinstate flow flag is on. If the reinstate popup is the current
     * state, it shows completion or failure depending on error. Any other non-null state reopens
     * the popup with the remembered type.
     */
    public void onReinstateCompleteDialog(@Nullable com.elmedor.mpsrv.Error error) {
        if (!FeatureFlags.getBoolean("withReinstateAccountFlow", false)) {
            return;
        }
        MfAppState state = MfAppStateContext.getInstance().getCurrentState();
        if (state instanceof SelfExcludeReinstatePopup) {
            if (error == null) {
                ((SelfExcludeReinstatePopup) state).showCompleteDialog();
            } else {
                ((SelfExcludeReinstatePopup) state).showErrorDialog();
            }
        } else if (state != null) {
            state.showSelfExcludeReinstatePopup(true, reinstateType);
        }
    }

    /**
     * Shows a plain account summary. When the verify-account call to action is visible, tapping a
     * link also dismisses the box.
     */
    @Override
    protected void onAccountSummaryMessage(String message) {
        MessageBoxFragment dialog = newMessageBoxFragment();
        dialog.initPlain(message, "PYRScreenId_RGReminder");
        if (Regulator.isVerifyAccountCTAVisible()) {
            MessageBoxFragmentData data = dialog.getFragmentData();
            if (data != null) {
                data.setAutoDismissOnHrefClick(true);
            }
        }
        presentDialogElevated(dialog, null);
    }

    /**
     * Clears pending RAM requests before handing off to the validation flow with the stored id and
     * password.
     */
    @Override
    protected void onAccountValidation(String title, String message) {
        MfRAMService.getInstance().resetPendingRequests();
        MfLogger.INSTANCE.info(this, () -> validationFlowLogMessage());
        App.getInstance().requestValidationFlow(MfRAMService.getInstance().getStarsId(), Configuration.getPassword());
    }

    /**
     * Close logs out only when the server asked for it. The optional send-documents button passes
     * needsToLogout as false.
     */
    @Override
    protected void onAccountValidationReminder(String title, String message, String sendDocumentsText, boolean logoutOnClose) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
        buttons.add(new MessageBoxFragment.AlertScreenButton(Translation.translate("TXTCLI_Close"), "close",
                () -> logoutIfRequested(logoutOnClose)));
        if (!sendDocumentsText.isEmpty()) {
            addSendDocumentsButton(sendDocumentsText, buttons, false);
        }
        presentDialogElevated(newMessageBoxFragment().init(title, message, buttons, "PYRScreenId_AccountValidationReminder"), null);
    }

    /**
     * The close button sends the admin info reply, so closing counts as the acknowledgement. It is
     * shown at TOP priority with no restricted check.
     */
    @Override
    protected void onAdminInfoMessage(String title, String message) {
        String dialogTitle = TextUtils.isEmpty(title) ? App.getInstance().getAppName() : title;
        List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
        buttons.add(new MessageBoxFragment.AlertScreenButton(LocalizedStrings.translate("TXTCLI_Close"), "close",
                Authentication::sendAdminInfoReply));
        FragmentNavigator.presentDialog(new MfMessageBoxFragment().init(dialogTitle, message, buttons, "PYRScreenId_AdminInfoMessage"), null,
                Navigator.DialogPriority.TOP, Navigator.AnimationType.FADE_IN_OUT, null);
    }

    /**
     * Opens the validate-account reminder web page through the account-management path at elevated
     * priority.
     */
    @Override
    protected void onAvcReminderSW(long lastValidatedTimestamp, boolean onLogout, String errorMessage) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        onOpenAccountManagementScreen(null,
                WebRamFragment.getGenericSWBundle("/embedded/modal/notifications/validate-account-reminder", 0L, true,
                        onLogout), Navigator.DialogPriority.ELEVATED);
    }

    /**
     * codeMailed chooses between the "code will be mailed" and the "code validated" texts. The
     * close action decides between resuming logout and showing the withdraw limit.
     */
    @Override
    protected void onAvcResult(boolean showWithdrawLimit, boolean codeMailed, boolean resumeLogout) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
        buttons.add(new MessageBoxFragment.AlertScreenButton(Translation.translate("TXTCLI_Close"), "close",
                () -> handleAvcResult(resumeLogout, showWithdrawLimit)));
        presentDialogElevated(codeMailed ? newMessageBoxFragment()
                .init(Translation.translate("TXTCLI_AVC_code_validation"),
                        Translation.translate("TXTCLI_AVC_code_will_be_mailed_to_you_ELL"), buttons, "PYRScreenId_AvcResult")
                : newMessageBoxFragment()
                .init(Translation.translate("TXTCLI_AVC_code_validated"),
                        Translation.translate("TXTCLI_You_have_successfuly_validated_ELL_1"), buttons, "PYRScreenId_AvcResult"),
                null);
    }

    @Override
    protected void onBannedByRegualtor(String message) {
        // only the first notification is shown; the logout listener lowers the count again
        int count = bannedCount;
        bannedCount = count + 1;
        if (count == 0) {
            // The notice's action registers the listener and logs out. For example, a first ban
            // takes the count from 0 to 1 and shows the notice. A second ban raises it to 2 and
            // restores 1 without showing anything. The listener's logout lowers it back to 0.
            AnalyticsLogger.showMessageWithAction(message, FragmentNavigator.getCurrentFragment(), true, () -> registerLogoutListener());
        } else {
            bannedCount = count;
        }
    }

    @Override
    protected void onCasinoSessionReminderSettings() {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        // Opened only for players with casino enabled.
        if (MfRAMService.getInstance().isWithCasino()) {
            JsonObject action = ScreenActionHandler.createAction("sn.casino.session.reminder.notification",
                    MfScreenNames.MfPresentationMode.DIALOG);
            MfAppStateContext.getInstance().openScreen(action);
        }
    }

    @Override
    protected void onChangePassword() {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        // Opened only for a logged-in player.
        if (MfRAMService.getInstance().isLoggedIn()) {
            JsonObject action = ScreenActionHandler.createAction("sn.reset.pass", MfScreenNames.MfPresentationMode.DIALOG);
            MfAppStateContext.getInstance().openScreen(action);
        }
    }

    /**
     * "Not now" turns the reminder back on for later, while "Change password" opens the password
     * settings screen.
     */
    @Override
    protected void onChangePasswordReminder(String title, String message) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
        buttons.add(new MessageBoxFragment.AlertScreenButton(Translation.translate("TXTCLI_Not_Now"), "not-now",
                () -> enableChangePasswordReminder()));
        buttons.add(new MessageBoxFragment.AlertScreenButton(Translation.translate("TXTCLI_Change_Password"),
                "change_password", () -> openPasswordSettings()));
        presentDialogElevated(newMessageBoxFragment().init(title, message, buttons, "PYRScreenId_ChangePasswordReminder"), null);
    }

    /**
     * When the reward widget is on top, it is dismissed first and the chest animation opens in the
     * dismiss callback, after the widget is gone.
     */
    @Override
    protected void onChestAnimation() {
        Fragment current = FragmentNavigator.getCurrentFragment();
        if (current instanceof MfRewardWidgetDialog) {
            FragmentNavigator.dismiss(current, Navigator.AnimationType.SYMMETRIC, result -> openChestScreenAfterResult(result));
        } else {
            openChestAnimation();
        }
    }

    /**
     * Prefers the RAM fragment configured for "sn.verify-account-complete". If none is configured,
     * it builds the built-in verification fragment from the same payload.
     */
    @Override
    protected void onCompleteAccountVerification(String payload, Fragment fragment) {
        JsonObject params = new JsonObject();
        params.addProperty("title", LocalizedStrings.translate("TXTCLI_Verify_Account"));
        params.addProperty("RamScreen_PAYLOAD", payload);
        params.addProperty("style", "@narrow-screen-dialog");
        WebRamFragment webRam = MfLobbyService.getInstance().createRamFragment("sn.verify-account-complete", params);
        presentDialogElevated(webRam == null ? new MfWebRamFragment().initCompleteAccountVerification(payload) : webRam, fragment);
    }

    /**
     * Opens the confirm-details screen with no launcher, whatever fragment is passed in.
     */
    @Override
    protected void onConfirmAccountDetails(Fragment fragment) {
        JsonObject action = ScreenActionHandler.createAction("sn.async-confirm-account-details", MfScreenNames.MfPresentationMode.DIALOG);
        action.addProperty("style", "@narrow-screen-dialog");
        Navigator2.getInstance().open(null, action);
    }

    /**
     * Presented as MODAL on phones and DIALOG on tablets.
     */
    @Override
    protected void onConfirmLimits(String payload) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        MfScreenNames.MfPresentationMode mode = presentationModeFor(false);
        Navigator2.getInstance().open(null, ScreenActionHandler.createActionWithPayload("sn.confirm-limits", payload, mode));
    }

    /**
     * The passed fragment is kept as launcher only if its navigator tag is still showing;
     * otherwise the screen opens without one. The resolver tag is the payload and
     * resumeLogoutOnClose is passed to the screen.
     */
    @Override
    protected void onContactSupport(String resolverTag, boolean resumeLogoutOnClose, Fragment fragment) {
        String tagFromFragment = NavigatorUtils.getTagFromFragment(fragment);
        Fragment launcher = tagFromFragment == null || !FragmentNavigator.isShowing(tagFromFragment) ? null : fragment;
        JsonObject action = ScreenActionHandler.createActionWithPayload("sn.contact.support", resolverTag, MfScreenNames.MfPresentationMode.PUSHED);
        action.addProperty("resumeLogoutOnClose", Boolean.valueOf(resumeLogoutOnClose));
        Navigator2.getInstance().open(launcher, action);
    }

    /**
     * Uses the tier notification presenter when the "sn.tier-up-down" screen can be resolved.
     * Otherwise it falls back to a REGULAR web RAM notification.
     */
    @Override
    protected void onCvlNotification(String title, String message) {
        if (new ScreenResolver().canResolve("sn.tier-up-down")) {
            if (tierUpNotifier == null) {
                tierUpNotifier = new TierNotificationPresenter();
            }
            tierUpNotifier.show(TierNotificationPresenter.createNotification(message, title));
        } else {
            presentRegular(new MfWebRamFragment().initCvlNotification(title, message), null);
        }
    }

    @Override
    protected void onDepositLimit() {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        // Opens the deposit limits screen as a dialog with no launcher.
        Navigator2.getInstance().open(null, ScreenActionHandler.createAction("sn.change.deposit.limits", MfScreenNames.MfPresentationMode.DIALOG));
    }

    @Override
    protected void onEmailValidation(String title, String message) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        showEmailMessage(title, message, "PYRScreenId_EmailValidation");
    }

    @Override
    protected void onEulaValidation(String payload) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        JsonObject action = ScreenActionHandler.createActionWithPayload("sn.accept.eula", payload, MfScreenNames.MfPresentationMode.DIALOG);
        action.addProperty("style", "@narrow-screen-dialog");
        MfAppStateContext.getInstance().openScreen(action);
    }

    /**
     * Open-account goes through the sign-up flow, while Close logs out. The alert is not full
     * screen.
     */
    @Override
    protected void onForceAccountCreation(String title, String message, Fragment fragment) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
        buttons.add(new MessageBoxFragment.AlertScreenButton(LocalizedStrings.translate("TXTCLI_Open_a_New_Account"), "openNewAccount",
                () -> openSignUpScreen()));
        buttons.add(new MessageBoxFragment.AlertScreenButton(LocalizedStrings.translate("TXTCLI_Close"), "close", () -> logoutFromCloseButton()));
        FragmentNavigator.presentAlert(new MfMessageBoxFragment().init(title, message, false, buttons, Boolean.FALSE), fragment,
                Navigator.AnimationType.FADE_IN_OUT, null);
    }

    /**
     * A restricted device is logged out at once with no dialog. Otherwise the dialog is set to
     * dismiss itself when the logout happens and is shown at TOP priority.
     */
    @Override
    protected void onForceClientLogout(String title, String message) {
        if (DeviceInfo.isRestricted()) {
            Authentication.requestLogout(true);
            return;
        }
        List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
        buttons.add(new MessageBoxFragment.AlertScreenButton(Translation.translate("TXTCLI_Logout"), "logout", () -> logoutFromLogoutButton()));
        MessageBoxFragment dialog = newMessageBoxFragment();
        dialog.init(title, message, buttons, "PYRScreenId_ForceClientLogout");
        if (dialog.getFragmentData() != null) {
            dialog.getFragmentData().setAutoDismissOnLogout(true);
        }
        presentDialog2(dialog, null, Navigator.DialogPriority.TOP);
    }

    @Override
    protected void onFreeSpinsAcceptError(String title, String message) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        showEmailMessage(title, message, "PYRScreenId_FreeSpinsAcceptError");
    }

    /**
     * The int bonus id is widened to BigInteger to share the dialog code with mini-game tickets.
     * The balance refresh is requested right away.
     */
    @Override
    protected void onFreeSpinsAwarded(int bonusId, String title, String message) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        showBonusAwardDialog(WebComponentsEnums.WebBonusesMode.FREE_SPINS_BONUSES, BigInteger.valueOf(bonusId), title, message);
        MfRAMService.getInstance().requestBalanceAndFreeSpinsUpdate();
    }

    @Override
    protected void onFreeSpinsExpiring(int bonusId, String title, String message) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        showBonusExpiringDialog(WebComponentsEnums.WebBonusesMode.FREE_SPINS_BONUSES, BigInteger.valueOf(bonusId), title, message);
        MfRAMService.getInstance().requestBalanceAndFreeSpinsUpdate();
    }

    /**
     * While the game root is showing, the current login request id is stored first. That keeps it
     * updated even when the error is unchanged and updateGeoLocationError returns early. Any
     * pending snackbar is removed.
     */
    @Override
    public void onGeoLocationError(@NonNull PYRGeoLocationError error, @NonNull String message) {
        MfLogger.INSTANCE.info(this, () -> geoLocationErrorLogMessage(message, error));
        if (MfGameRootFragment.isShowing()) {
            geoLoginRequestId = MfRAMService.getInstance().getLoginRequestId();
        }
        updateGeoLocationError(error);
        ViewUtils.dismissSnackbar(geoComplySnackbar);
        geoComplySnackbar = null;
    }

    /**
     * Shows pending geolocation progress as a snackbar only when the toasts flag is on. The work
     * runs inside a runnable executed on the current activity.
     */
    @Override
    protected void onGeoLocationPending(String message) {
        boolean showToasts = FeatureFlags.getBoolean("geoComplyToasts", false);
        MfLogger.INSTANCE.info(this, () -> geoLocationPendingLogMessage(message, showToasts));
        if (showToasts) {
            FragmentNavigator.runOnActivity(new Navigator.TaskActivityRunnable() {
                @Override
                public void run() {
                    // The old snackbar is always dismissed. An empty message stops here, so it
                    // only hides the snackbar.
                    ViewUtils.dismissSnackbar(geoComplySnackbar);
                    View view = null;
                    geoComplySnackbar = null;
                    if (!message.isEmpty()) {
                        Activity activity = getActivity();
                        Window window;
                        if (activity != null) {
                            window = activity.getWindow();
                        } else {
                            window = null;
                        }
                        if (window != null) {
                            view = window.getDecorView().getRootView();
                        }
                        // The snackbar attaches to the root of the activity window's decor view.
                        // Without an activity or window, no snackbar is shown and the field stays
                        // null.
                        if (view != null) {
                            geoComplySnackbar = ViewUtils.makeSnackbar(view, message, -2, true, false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Web migration replaces the warning dialog when it is enabled. Otherwise the warning uses an
     * empty title and the translated migration text.
     */
    @Override
    protected void onHandleMigration(Fragment fragment) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        if (Authentication.useWebMigration()) {
            onWebMigration(fragment);
        } else {
            onMigrationWarning("", Translation.getMigrationWarning(), fragment);
        }
    }

    /**
     * An empty URL is ignored. Poker URLs are handled by the engine, which also closes a dialog
     * launcher. Other URLs try deep linking first, then an external open, and a log entry is
     * written when both fail.
     */
    @Override
    protected void onHandleURL(String url, Fragment fragment) {
        if (StringUtils.isNotEmpty(url)) {
            if (Engine.handlePokerURL(url)) {
                if (fragment instanceof DialogFragment) {
                    FragmentNavigator.close(fragment);
                }
            } else {
                Uri uri = UrlUtils.safeParseUri("MfAsyncRequestHandler", url);
                if (!MfDeepLinking.INSTANCE.processClickToLaunch(uri, fragment) && !PlatformApplicationImpl.getInstance().openExternalUrl(uri, false)) {
                    Logger.log(true, "onHandleURL() failed");
                }
            }
        }
    }

    @Override
    protected void onInstantBonuseAcceptError(String title, String message) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        showEmailMessage(title, message, "PYRScreenId_InstantBonusAcceptError");
    }

    @Override
    protected void onInstantBonuseAwarded(int bonusId, String title, String message) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        showBonusAwardDialog(WebComponentsEnums.WebBonusesMode.INSTANT_BONUSES, BigInteger.valueOf(bonusId), title, message);
    }

    /**
     * A non-empty title is joined to the message with a blank line. For example, "T" and "M" give
     * "T\n\nM".
     */
    @Override
    protected void onInstantBonuseCleared(String title, String message) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        AnalyticsLogger.showMessage(StringUtils.isNotEmpty(title) ? title + "\n\n" + message : message, FragmentNavigator.getCurrentFragment(), true);
        MfRAMService.getInstance().requestBalanceAndFreeSpinsUpdate();
    }

    @Override
    protected void onInstantBonuseExpiring(int bonusId, String title, String message) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        showBonusExpiringDialog(WebComponentsEnums.WebBonusesMode.INSTANT_BONUSES, BigInteger.valueOf(bonusId), title, message);
        MfRAMService.getInstance().requestBalanceAndFreeSpinsUpdate();
    }

    /**
     * Shown at most once per login request id, and only when the app config enables it. Close
     * notifies the RAM service that the regulatory message was closed.
     */
    @Override
    protected void onLastLogin(String title, String message) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        if (AppConfig.getInstance().isLastLoginMessageEnabled()) {
            int loginRequestId = MfRAMService.getInstance().getLoginRequestId();
            if (lastLoginRequestId != loginRequestId) {
                lastLoginRequestId = loginRequestId;
                String text = StringUtils.isNotEmpty(title) ? title + "\n\n" + message : message;
                List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
                buttons.add(new MessageBoxFragment.AlertScreenButton(LocalizedStrings.translate("TXTCLI_Close"), "close", () -> acknowledgeRegulatoryMessage()));
                FragmentNavigator.presentAlert(new MfMessageBoxFragment().init(title, text, true, buttons, Boolean.FALSE), null,
                        Navigator.AnimationType.FADE_IN_OUT, null);
            }
        }
    }

    /**
     * Prefers the configured lifetime deposit limits RAM fragment. Otherwise it falls back to the
     * built-in threshold fragment with the same payload.
     */
    @Override
    protected void onLifeTimeDepositLimit(String payload) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("title", LocalizedStrings.translate("TXTCLI_Initial_Acknowledgement_Reques_ELL"));
        params.addProperty("RamScreen_PAYLOAD", payload);
        WebRamFragment webRam = MfLobbyService.getInstance().createRamFragment("sn.lifetime-deposit-limits", params);
        presentDialogElevated(webRam == null ? new MfWebRamFragment().initDepositThreshold(payload) : webRam, null);
    }

    /**
     * Closes any buy-in dialog, then presents the permission screen unless the one presented
     * earlier is still showing. The new tag replaces the stored one.
     */
    @Override
    protected void onLocationPermissionMissing(PYRLocationPermissionMissing missing) {
        dismissBuyInDialog();
        String tag = locationPermissionTag;
        if (tag == null || !FragmentNavigator.isShowing(tag)) {
            Navigator.PresentationRequest request = GeocomplyPermissionFragment.Companion.createPresentationRequest();
            request.setPriority(Navigator.DialogPriority.ELEVATED);
            locationPermissionTag = FragmentNavigator.present(request);
        }
    }

    /**
     * Runs the pending one-shot action, if any, and clears it. On a restricted device the action
     * is left in place.
     */
    @Override
    protected void onLogout() {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        Runnable action = logoutAction;
        if (action != null) {
            action.run();
            logoutAction = null;
        }
    }

    /**
     * A restricted device is logged out without the message. A logged-out player sees the message
     * now. A logged-in player is logged out, and the listener shows the message on the logout
     * event.
     */
    @Override
    protected void onLogoutAndShowMessage(String title, String message) {
        if (DeviceInfo.isRestricted()) {
            Authentication.requestLogout(true);
            return;
        }
        if (!MfRAMService.getInstance().isLoggedIn()) {
            showServerMessage(title, message);
            return;
        } else {
            Authentication.requestLogout(true);
        }
        // The listener clears itself on the first logout event and then shows the message, so it
        // fires at most once per assignment. It is set only when a logout was requested above.
        quickCreationListener = new EndpointListener() {
            @Override
            public void onEventLogout() {
                if (quickCreationListener != null) {
                    quickCreationListener.destroy();
                    quickCreationListener = null;
                }
                showServerMessage(title, message);
            }
        };
    }

    /**
     * An empty message resumes the logout straight away. Otherwise the logout resumes only when
     * Close is tapped, and the message is rendered in a web view with styled links.
     */
    @Override
    protected void onLogoutMessage(String title, String message) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
            buttons.add(new MessageBoxFragment.AlertScreenButton(Translation.translate("TXTCLI_Close"), "close",
                    Authentication::resumeLogout));
            presentDialogElevated(newMessageBoxFragment().init(new MessageBoxFragmentData().setTitle(title).setMessage(message).setButtons(buttons).setUseWebView(true)
                    .setStyleHyperLinkColor(true).setScreenName("PYRScreenId_LogoutMessage")), null);
        } else {
            Authentication.resumeLogout();
        }
    }

    /**
     * Close resumes the logout. The optional send-documents button passes needsToLogout as true,
     * carrying the logout into the verification path.
     */
    @Override
    protected void onLogoutValidationReminder(long timestamp, String title, String message, String sendDocumentsText) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
        buttons.add(new MessageBoxFragment.AlertScreenButton(Translation.translate("TXTCLI_Close"), "close",
                Authentication::resumeLogout));
        if (!sendDocumentsText.isEmpty()) {
            addSendDocumentsButton(sendDocumentsText, buttons, true);
        }
        MessageBoxFragment dialog = newMessageBoxFragment();
        dialog.init(title, message, buttons, "PYRScreenId_LogoutValidationReminder");
        presentDialogElevated(dialog, null);
    }

    /**
     * The generic web migration prompt takes precedence when its flag is on. Otherwise a Close and
     * Logout dialog is shown over the given fragment.
     */
    @Override
    protected void onMigrationWarning(String title, String message, Fragment fragment) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        if (!showGenericWebMigration(fragment)) {
            List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
            buttons.add(new MessageBoxFragment.AlertScreenButton(Translation.translate("TXTCLI_Close"), "close", null));
            buttons.add(new MessageBoxFragment.AlertScreenButton(Translation.translate("TXTCLI_Logout"), "logout",
                    () -> logoutFromMigration()));
            presentDialogElevated(newMessageBoxFragment().init(title, message, buttons, "PYRScreenId_MigrationWarning"), fragment);
        }
    }

    /**
     * Falls back to the full-screen web account creation form when quick account creation is
     * disabled.
     */
    @Override
    protected void onMigrationWithAccountCreation(String payload, Fragment fragment) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        if (!startQuickAccountCreation(fragment)) {
            FragmentNavigator.presentFullScreen(new MfWebRamFragment().initQuickAccountCreation(payload), Navigator.AnimationType.FADE_IN_OUT, null);
        }
    }

    @Override
    protected void onMilestoneCounterUpdated(String message) {
        App.showToast(message, Toast.LENGTH_LONG);
    }

    /**
     * The "more information" button is added only when a milestone URL is given.
     */
    @Override
    protected void onMilestoneStatusUpdated(long milestoneId, String message, String title, String url) {
        List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
        buttons.add(new MessageBoxFragment.AlertScreenButton(Translation.translate("TXTCLI_Close"), "close", null));
        if (url.length() > 0) {
            buttons.add(new MessageBoxFragment.AlertScreenButton(Translation.translate("TXTCLI_More_information"),
                    "more-information", () -> openMilestoneUrl(url)));
        }
        presentDialogElevated(newMessageBoxFragment().init(title, message, buttons, "PYRScreenId_MilestoneStatusUpdated"), null);
    }

    @Override
    protected void onMiniGameTicketAcceptError(String title, String message) {
        showEmailMessage(title, message, "PYRScreenId_MiniGameTicketAcceptError");
    }

    /**
     * With single-reel games on, the buttons are Play Now, More information and Close when playNow
     * is set, and Accept, Decline and More information otherwise. The balance refresh is requested
     * even when the flag is off.
     */
    @Override
    protected void onMiniGameTicketAwarded(BigInteger ticketId, long gameTickId, long gameResourceId, boolean playNow, String title, String message,
            String details) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        if (FeatureFlag.SINGLE_REEL_GAMES.on()) {
            List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
            if (playNow) {
                buttons.add(new MessageBoxFragment.AlertScreenButton(LocalizedStrings.translate("TXTCLI_Play_Now"), "playNow",
                        () -> playMiniGame(ticketId, gameResourceId, gameTickId)));
            } else {
                buttons.add(new MessageBoxFragment.AlertScreenButton(LocalizedStrings.translate("TXTCLI_Accept"), "accept",
                        () -> acceptMiniGameTicket(ticketId)));
                buttons.add(new MessageBoxFragment.AlertScreenButton(LocalizedStrings.translate("TXTCLI_Decline"), "decline",
                        () -> declineMiniGameTicket(ticketId)));
            }
            buttons.add(createMoreInformationButton(WebComponentsEnums.WebBonusesMode.MINI_GAMES_TICKETS, ticketId));
            if (playNow) {
                buttons.add(new MessageBoxFragment.AlertScreenButton(LocalizedStrings.translate("TXTCLI_Close"), "close", null));
            }
            FragmentNavigator.presentAlert(new MfMessageBoxFragment().init(title, message, buttons, "PYRScreenId_MiniGameTicketAwarded"), null,
                    Navigator.AnimationType.FADE_IN_OUT, null);
        }
        MfRAMService.getInstance().requestBalanceAndFreeSpinsUpdate();
    }

    /**
     * The expiring dialog is gated by the single-reel flag, while the balance refresh is not.
     */
    @Override
    protected void onMiniGameTicketExpiring(BigInteger ticketId, String title, String message) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        if (FeatureFlag.SINGLE_REEL_GAMES.on()) {
            showBonusExpiringDialog(WebComponentsEnums.WebBonusesMode.MINI_GAMES_TICKETS, ticketId, title, message);
        }
        MfRAMService.getInstance().requestBalanceAndFreeSpinsUpdate();
    }

    /**
     * MODAL on phones and DIALOG on tablets.
     */
    @Override
    protected void onMultiPurposeChestIssued() {
        MfScreenNames.MfPresentationMode mode = presentationModeFor(false);
        Navigator2.getInstance().open(null, ScreenActionHandler.createAction("sn.mpc-issued", mode));
    }

    /**
     * Mode-specific RAM screens are opened by mapped screen name, using a configured fragment when
     * there is one. A missing mode or GENERIC_SW goes straight to the bundle-built screen. The
     * title comes from the mode's translation tag, unless the bundle carries both an event and a
     * title.
     */
    @Override
    protected void onOpenAccountManagementScreen(Fragment fragment, Bundle bundle, Navigator.DialogPriority priority) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        WebComponentsEnums.WebRamMode ramMode = BundleCompat.getSerializable(bundle, "RamScreen_MODE",
                WebComponentsEnums.WebRamMode.class);
        if (ramMode != null && ramMode != WebComponentsEnums.WebRamMode.GENERIC_SW) {
            String screenName = ScreenNameMapper.map(ramMode.getScreenName());
            JsonObject action = ScreenActionHandler.createAction(screenName, MfScreenNames.MfPresentationMode.DIALOG);
            action.addProperty("title", LocalizedStrings.translate(ramMode.getTitleTranslationTag()));
            Serializable event = BundleCompat.getSerializable(bundle, "event", Serializable.class);
            if (event != null) {
                action.addProperty("event", event.toString());
            }
            Serializable title = BundleCompat.getSerializable(bundle, "title", Serializable.class);
            if (event != null && title != null) {
                action.addProperty("title", title.toString());
            }
            WebRamFragment webRam = MfLobbyService.getInstance().createRamFragment(screenName, action);
            if (webRam != null) {
                presentDialog2(webRam, fragment, priority);
            } else {
                openRamScreenFromBundle(fragment, bundle, priority);
            }
        } else {
            openRamScreenFromBundle(fragment, bundle, priority);
        }
        // Every call resets the gamstop self-excluded flag. It becomes true only when the bundle's
        // RAM path is the gamstop exclusion page.
        boolean gamstopExcluded = "/embedded/modal/notifications/gamstop-exclusion".equals(bundle.getString("RamScreen_PATH"));
        MfRAMService.getInstance().setPlayerGamstopSelfExcluded(gamstopExcluded);
    }

    /**
     * Opens cash-out after the email verification check.
     */
    @Override
    protected void onOpenCashierCashout(Fragment fragment) {
        validateCashier(() -> openCashout(fragment));
    }

    /**
     * With no launcher, when the account screen is the current dialog, a navigator task later
     * opens deposit from whatever fragment has focus. Otherwise deposit opens after the email
     * verification check, with or without a launcher.
     */
    @Override
    protected void onOpenCashierDeposit(Fragment fragment) {
        if (fragment == null) {
            NavigatorScreenDescription description = findNavigatorScreen("sn.account");
            if (description != null && description.getType() == ScreenType.DIALOG) {
                PlatformApplicationImpl.navigator().scheduleTask(() -> openDepositFromNavigator(), null);
            } else {
                validateCashier(() -> openDepositInFragment(fragment));
            }
        } else {
            validateCashier(() -> openDeposit(fragment));
        }
    }

    @Override
    protected void onOpenCashierHistory(Fragment fragment) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        validateCashier(() -> openHistory(fragment));
    }

    /**
     * Passes the chest id as payload. The mode is MODAL on phones and WIDE_DIALOG on tablets, and
     * wide screens also get the wide dialog style.
     */
    @Override
    protected void onOpenChestAnimationWithChestId(String chestId, Fragment fragment) {
        JsonObject action = ScreenActionHandler.createActionWithPayload("sn.chest.opening.game", chestId, presentationModeFor(true));
        if (DeviceScreenInfo.isWideScreen()) {
            ScreenActionHandler.setStyle(action, "@wide-screen-dialog");
        }
        Navigator2.getInstance().open(null, action);
    }

    /**
     * A payload containing "trigger=info-popup" becomes a deep link with the app scheme. For
     * example, "a?trigger=info-popup" gives "<scheme>://a?trigger=info-popup". Other payloads open
     * the ICE screen.
     */
    @Override
    protected void onOpenIce(String payload, Fragment fragment) {
        if (payload != null && payload.contains("trigger=info-popup")) {
            String url = MfBuildConfig.getSCHEME() + "://" + payload;
            MfDeepLinking.INSTANCE.processClickToLaunch(UrlUtils.safeParseUri("MfAsyncRequestHandler.onOpenIce", url), fragment);
        } else {
            MfScreenNames.MfPresentationMode mode = presentationModeFor(false);
            Navigator2.getInstance().open(fragment, ScreenActionHandler.createActionWithPayload("sn.ice", payload, mode));
        }
    }

    /**
     * With the SUMSUB flag on, the delegate from the dependency provider presents verification,
     * and a null delegate shows nothing. Otherwise the external ID scan opens.
     */
    @Override
    protected void onOpenIdScanVerification(boolean needsToLogout) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        if (FeatureFlag.SUMSUB.on()) {
            SumSubDelegate sumSubDelegate = Library.getDependencyProvider().getSumSubDelegate();
            if (sumSubDelegate != null) {
                sumSubDelegate.present(needsToLogout);
            }
        } else {
            PlatformApplicationImpl.getInstance().openIdScanVerificationExternal(needsToLogout);
        }
    }

    /**
     * Uses the authenticated screen variant when logged in. Nothing opens while the flag is off.
     */
    @Override
    protected void onOpenLivePerson(String payload, Fragment fragment) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        if (FeatureFlag.LIVE_PERSON.on()) {
            Navigator2.getInstance().open(fragment,
                    ScreenActionHandler.createAction(Authentication.isLoggedIn() ? "sn.live_person_auth" : "sn.live_person",
                            MfScreenNames.MfPresentationMode.PUSHED));
        }
    }

    /**
     * An unknown license does nothing. A logged-out player gets the migration page at once. A
     * logged-in player enters the migration state and is logged out, and onLogout then runs the
     * stored action that opens the page.
     */
    @Override
    protected void onOpenMigrationConfirmationPage(PYRLicense license, Fragment fragment) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        AppConfig config = AppConfig.fromSiteId(license);
        if (config != null) {
            if (!MfRAMService.getInstance().isLoggedIn()) {
                WebPageLauncher.open(null, MfLobbyService.getInstance().getMigrationString(config));
            } else {
                MfAppStateContext.getInstance().startMigration();
                logoutAction = () -> openMigrationPage(config);
                Authentication.requestLogout(true);
            }
        }
    }

    /**
     * Handled once per login request id. The id is consumed before the config and download URL
     * checks, so a missing config or empty URL is not retried within the same login.
     */
    @Override
    protected void onOpenMigrationDownloadPage(String title, String message, PYRLicense license, Fragment fragment) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        int loginRequestId = MfRAMService.getInstance().getLoginRequestId();
        if (migrationRequestId != loginRequestId) {
            migrationRequestId = loginRequestId;
            AppConfig config = AppConfig.fromSiteId(license);
            if (config != null) {
                String downloadUrl = MfLobbyService.getInstance().getOneLinkUrl(config.getCode());
                if (StringUtils.isNotEmpty(downloadUrl)) {
                    String dialogTitle = TextUtils.isEmpty(title) ? App.getInstance().getAppName() : title;
                    List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
                    String downloadTxt = LocalizedStrings.translate("TXTCLI_Download");
                    String closeTxt = LocalizedStrings.translate("TXTCLI_Close");
                    buttons.add(new MessageBoxFragment.AlertScreenButton(downloadTxt, "download", () -> openDownloadUri(downloadUrl)));
                    buttons.add(new MessageBoxFragment.AlertScreenButton(closeTxt, "close", null));
                    FragmentNavigator.presentAlert(new MfMessageBoxFragment().init(dialogTitle, message, false, buttons, Boolean.FALSE), fragment,
                            Navigator.AnimationType.FADE_IN_OUT, null);
                }
            }
        }
    }

    /**
     * Runs only with single-reel games on, a known type and no pending auto-logout. Deal types
     * launch natively and need a resolver tag. The web-based types open full screen, and any other
     * type is ignored.
     */
    @Override
    protected void onOpenMiniGame(String resolverTag, PYRMiniGameType type, Fragment fragment) {
        if (FeatureFlag.SINGLE_REEL_GAMES.on() && type != null && !AutoLogoutPolicy.isPending()) {
            switch (type) {
                case PYRMT_TheDeal:
                case PYRMT_TheDeal2:
                    if (resolverTag != null) {
                        MiniGameInfo info = new MiniGameInfo();
                        info.setMiniGameType(type);
                        info.setTag(resolverTag);
                        MiniGameLauncher.launch(info);
                    }
                    break;
                case PYRMT_SingleReel:
                case PYRMT_PickAnObject:
                case PYRMT_BonusWheel:
                case PYRMT_MatchDayMillions:
                    presentFullScreen(new MfWebMiniGameFragment().init(resolverTag, type));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onOpenNewStarsWebScreen(String url, String screenName, Fragment fragment) {
        presentRegular(new StarsWebFragment().initUrl(url, screenName), fragment);
    }

    @Override
    protected void onOpenOneTimePin(Fragment fragment) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        presentRegular(new MfWebRamFragment().initOneTimePin(), fragment);
    }

    /**
     * Falls back to the current fragment when none is given. The delegate is called only with a
     * token and a BaseActivityImpl activity. Otherwise only a log entry is written.
     */
    @Override
    protected void onOpenPlaid(String linkToken, Fragment fragment) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        Fragment launcher = fragment == null ? FragmentNavigator.getCurrentFragment() : fragment;
        FragmentActivity activity;
        if (launcher != null) {
            activity = launcher.getActivity();
        } else {
            activity = null;
        }
        if (linkToken != null && activity instanceof BaseActivityImpl) {
            PlaidDelegate plaidDelegate = Library.getDependencyProvider().getPlaidDelegate();
            if (plaidDelegate != null) {
                plaidDelegate.openPlaid(activity, linkToken);
            }
        } else {
            MfLogger.INSTANCE.info(LogModule.PLAID, () -> linkTokenErrorMessage(linkToken));
        }
    }

    /**
     * External web sign-up is checked first, then the R2D sign-up flow, and the built-in web form
     * is the default. Both web forms are shown after the player is logged out.
     */
    @Override
    protected void onOpenSignUp(Fragment fragment) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        if (AppConfig.getInstance().useExternalWebSignUp()) {
            presentAfterLogout(new ExternalWebSignUpFragment().init());
        } else if (AppConfig.instance.isSignUpEnabled()) {
            R2dFlowLauncher.signUp(launcher -> showSignUpFragment((Fragment) launcher));
        } else {
            presentAfterLogout(new MfWebSignUpFragment().init());
        }
    }

    @Override
    protected void onOpenStarsPin(Fragment fragment) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        presentRegular(new MfWebRamFragment().initSettingsStarPin(), fragment);
    }

    @Override
    protected void onOpenStarsRewardsChestsList(Fragment fragment) {
        MfScreenNames.MfPresentationMode mode = presentationModeFor(false);
        Navigator2.getInstance().open(fragment, ScreenActionHandler.createAction("sn.chests", mode));
    }

    /**
     * Merges the caller's extras into the notification fragment's own arguments before presenting
     * it. Nothing is shown when logged out.
     */
    @Override
    protected void onOpenTierUpDown(Bundle bundle) {
        if (MfRAMService.getInstance().isLoggedIn()) {
            Fragment notification = new WebNotificationFragment().init();
            Bundle arguments = NavigatorBundleUtils.getBundle(notification.getArguments());
            arguments.putAll(bundle);
            notification.setArguments(arguments);
            presentDialogElevated(notification, null);
        }
    }

    @Override
    protected void onOpenTwitch(Fragment fragment) {
        presentRegular(new TwitchFragment().init(), fragment);
    }

    @Override
    protected void onOpenVip(String payload, Fragment fragment) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        presentRegular(new MfWebVipStoreFragment().init(MfScreenNames.MfPresentationMode.DIALOG), fragment);
    }

    @Override
    protected void onPendingFounds() {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        Navigator2.getInstance().open(null, ScreenActionHandler.createAction("sn.pending.funds", MfScreenNames.MfPresentationMode.DIALOG));
    }

    /**
     * Presents the blacklist notice now, or 125 ms later through showMessageFragment. Either way
     * the player is marked as blacklisted at once, and the notice survives logout.
     */
    @Override
    protected void onPlayerBlacklistedNotify(com.elmedor.mpsrv.Error error, String title, String message, boolean showImmediately) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
        buttons.add(new MessageBoxFragment.AlertScreenButton(Translation.translate("TXTCLI_Close"), "close", null));
        MessageBoxFragment dialog = newMessageBoxFragment();
        dialog.init(new MessageBoxFragmentData().setTitle(title).setMessage(message).setButtons(buttons)
                .setScreenName("PYRScreenId_PlayerBlacklistedNotify").setAutoDismissOnLogout(false));
        if (showImmediately) {
            presentDialogElevated(dialog, null);
        } else {
            PlatformApplication.getInstance().postDelayed(() -> showMessageFragment(dialog), 125L);
        }
        MfRAMService.getInstance().setPlayerBlackListed(true);
    }

    /**
     * Pushes the cash-out screen from the current fragment when that is allowed. Otherwise it
     * opens without a launcher, as MODAL on phones and DIALOG on tablets.
     */
    @Override
    protected void onPlayerForceCashout() {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        Fragment launcher = FragmentNavigator.getCurrentFragment();
        MfScreenNames.MfPresentationMode mode = MfScreenNames.MfPresentationMode.PUSHED;
        if (launcher == null || !FragmentNavigator.canPushFrom(launcher)) {
            mode = presentationModeFor(false);
            launcher = null;
        }
        Navigator2.getInstance().open(launcher, ScreenActionHandler.createAction("sn.cashout", mode));
    }

    /**
     * Close logs out, while contact support resumes the logout when its screen closes. The dialog
     * is shown at TOP priority.
     */
    @Override
    protected void onPreventLogin(String title, String message) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
        buttons.add(new MessageBoxFragment.AlertScreenButton(Translation.translate("TXTCLI_Close"), "close", () -> logoutOnPreventLogin()));
        buttons.add(new MessageBoxFragment.AlertScreenButton(Translation.translate("TXTCLI_Contact_Support"),
                "contact-support", () -> contactSupport()));
        presentDialog2(newMessageBoxFragment().init(title, message, buttons, "PYRScreenId_ForceClientLogout"), null, Navigator.DialogPriority.TOP);
    }

    @Override
    protected void onPromoAfterRegistration(Fragment fragment) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        MfAppStateContext.getInstance().showPromoAfterRegistration();
    }

    @Override
    protected void onRGReminder(String title, String message) {
        List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
        buttons.add(new MessageBoxFragment.AlertScreenButton(Translation.translate("TXTCLI_OK"), "ok", null));
        MessageBoxFragment dialog = newMessageBoxFragment();
        dialog.init(title, message, buttons, "PYRScreenId_RGReminder");
        presentDialogElevated(dialog, null);
    }

    @Override
    protected void onReactivateDormantAccountMessage(String title, String message) {
        List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
        buttons.add(new MessageBoxFragment.AlertScreenButton(Translation.translate("TXTCLI_Yes"), "yes",
                Authentication::reactivateDormantAccount));
        buttons.add(new MessageBoxFragment.AlertScreenButton(Translation.translate("TXTCLI_No"), "no", null));
        MessageBoxFragment dialog = newMessageBoxFragment();
        dialog.init(title, message, buttons, "PYRScreenId_ReactivateDormantAccountMessage");
        presentDialogElevated(dialog, null);
    }

    /**
     * Play-money-only accounts get nothing. During migration, with the skip flag on and params
     * present, the form is skipped.
     */
    @Override
    protected void onRealMoneyForm(String params, boolean serverTrigger, Fragment fragment) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        if (!Authorization.isPlayMoneyOnly()) {
            if (params != null && MfRAMService.getInstance().isMigrationActive() && FeatureFlags.getBoolean("migrationSkipDataIntegrity", false)) {
                MfLogger.INSTANCE.info(this, () -> migrationSkipLogMessage());
                return;
            }
            boolean r2dFormEnabled = AppConfig.instance.isRmfEnabled();
            boolean hasFirstDeposit = MfRAMService.getInstance().getUserInfo() != null
                    && MfRAMService.getInstance().getUserInfo().getFirstDeposit();
            boolean validParams = RealMoneyFormParams.instance.isValid(params);
            // With the R2D form enabled: no first deposit and invalid params start the R2D
            // real-money flow, and valid params open the "sn.rmf" screen with them. Every other
            // case opens the web form, which gets the params only when the server triggered it.
            if (r2dFormEnabled && !hasFirstDeposit && !validParams) {
                R2dFlowLauncher.rmf(null, real -> presentRealMoneyDialog((Fragment) real));
            } else if (validParams && r2dFormEnabled) {
                JsonObject action = ScreenActionHandler.createScreenAction("sn.rmf");
                action.addProperty("params", params);
                action.addProperty("rmfServerTrigger", Boolean.valueOf(serverTrigger));
                Navigator2.getInstance().open(fragment, action);
            } else {
                String formParams = !serverTrigger ? null : params;
                FragmentNavigator.presentDialog(new MfWebRMForm2Fragment().init(formParams), fragment, Navigator.DialogPriority.ELEVATED,
                        Navigator.AnimationType.FADE_IN_OUT, null);
            }
        }
    }

    @Override
    protected void onReloginRequest() {
        Authentication.relogin();
    }

    @Override
    protected void onRequestLogin(Fragment fragment) {
        MfAppStateContext.getInstance().requestLogin();
    }

    @Override
    protected void onSelfExclude(String title, String message) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        Navigator2.getInstance().open(null, ScreenActionHandler.createAction("sn.change.exclusion", MfScreenNames.MfPresentationMode.DIALOG));
    }

    @Override
    protected void onSelfExcludeCashout(String title, String message) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        MessageBoxFragment.AlertScreenButton button = new MessageBoxFragment.AlertScreenButton(LocalizedStrings.translate("TXTCLI_Cash_Out"),
                "cashOut", () -> scheduleCashout());
        FragmentNavigator.presentAlert(new MfMessageBoxFragment().init(title, message, true, button), null, Navigator.AnimationType.FADE_IN_OUT, null);
    }

    @Override
    protected void onServerMessage(String title, String message) {
        showServerMessage(title, message);
    }

    /**
     * Session status updates need no UI here.
     */
    @Override
    protected void onSessionStatus(long requestId, PYRRequestTrigger trigger, SessionStatus status) {}

    @Override
    protected void onShowLugasDialog() {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        FragmentNavigator.presentAlert(new LugasActivePopup(), null, Navigator.AnimationType.FADE_IN_OUT, null);
    }

    /**
     * The newer MitID flow opens through the app when its flag is on. Otherwise the web fragment
     * is shown at elevated priority.
     */
    @Override
    protected void onShowMitId(Fragment fragment) {
        if (FeatureFlags.getBoolean("withMitidV2", false)) {
            App.getInstance().openMitId();
        } else {
            presentDialog2(new MitIdWebFragment(), fragment, Navigator.DialogPriority.ELEVATED);
        }
    }

    /**
     * Builds an HTML body of the bold subtitle, then the transactions, then the account updates,
     * and shows it at REGULAR priority.
     */
    @Override
    protected void onShowOfflineEvents(OfflineEvents events) {
        StringBuilder sb = new StringBuilder();
        appendBoldLine(sb, events.getSubTitle());
        appendVectorLines(sb, events.getTransactions());
        appendVectorLines(sb, events.getAccountUpdates());
        presentRegular(newMessageBoxFragment().init(events.getTitle(), sb.toString(), "PYRScreenId_ShowOfflineEvents"), null);
    }

    /**
     * The payload must be a decimal int. For example, "12" opens generic screen 12, while "abc" or
     * null throw NumberFormatException, which is logged instead of shown.
     */
    @Override
    protected void onShowRAMViaGenericMode(String payload, Fragment fragment) {
        try {
            int genericId = Integer.parseInt(payload);
            presentDialogElevated(new WebRamFragment().initGenericScreen(genericId, false), fragment);
        } catch (NumberFormatException e) {
            LogUtils.logExceptionWithMessage(false, "Generic dialog id payload wrong format", e);
        }
    }

    /**
     * Remembers the type so a later completion can reopen the popup with it. Nothing happens
     * without the flag or without a current app state.
     */
    @Override
    protected void onShowReinstateDialog(PYRAccountReinstateType type, Fragment fragment) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        if (!FeatureFlags.getBoolean("withReinstateAccountFlow", false)) {
            return;
        }
        MfAppState state = MfAppStateContext.getInstance().getCurrentState();
        if (state != null) {
            reinstateType = type;
            state.showSelfExcludeReinstatePopup(false, type);
        }
    }

    /**
     * Copies the notification's title, message, screen id and link-dismiss setting into a message
     * box with a close button.
     */
    @Override
    protected void onShowSimpleMessage(Notifications.MessageBoxNotificationData notificationData, Fragment fragment) {
        MessageBoxFragmentData data = new MessageBoxFragmentData();
        data.setTitle(notificationData.getTitle());
        data.setMessage(notificationData.getMessage());
        data.setAutoDismissOnHrefClick(notificationData.isDismissParentOnAck());
        data.setScreenName(notificationData.getScreenId());
        data.addCloseButton();
        presentMessageData(data);
    }

    @Override
    public void onShowUkaYoungUserDialog(@NonNull String title, @NonNull String message, @Nullable VectorLimitInfo info,
            @Nullable Fragment fragment) {
        MfAppStateContext.getInstance().showUkaYoungUserDialog(title, message, info);
    }

    @Override
    protected void onShowWebCashier(String resolverTag, Fragment fragment) {
        validateCashier(() -> openHomeCashier(resolverTag, fragment));
    }

    @Override
    protected void onSmsValidation() {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        Navigator2.getInstance().open(null, ScreenActionHandler.createAction("sn.sms-validation", MfScreenNames.MfPresentationMode.DIALOG));
    }

    @Override
    protected void onStarsRewardsInfo() {
        MfScreenNames.requestScreen("sn.starsrewards.info", MfScreenNames.MfPresentationMode.OVERLAY,
                "@platform-screen-big-dialog");
    }

    @Override
    protected void onStarsRewardsOptIn() {
        MfScreenNames.requestScreen("sn.starsrewards.optin", MfScreenNames.MfPresentationMode.DIALOG,
                "@platform-screen-big-dialog");
    }

    /**
     * Over the deposit cashier screen the notification is shown at REGULAR priority. Everywhere
     * else it is shown at ELEVATED priority.
     */
    @Override
    protected void onUnsolicitedNotification() {
        if (!FragmentNavigator.getCurrentScreenId().equals("PYRScreenId_Cashier2Deposit")) {
            presentDialogElevated(new WebNotificationFragment().init(), null);
        } else {
            presentRegular(new WebNotificationFragment().init(), null);
        }
    }

    @Override
    protected void onValueProposition(String payload, Fragment fragment) {
        presentDialogElevated(new MfWebRamFragment().initValueProposition(payload), fragment);
    }

    /**
     * ADAPT lets the screen choose its presentation. Called by validateCashier before the cashier
     * when verification is required.
     */
    @Override
    public void onVerifyEmail(@Nullable Fragment fragment) {
        Navigator2.getInstance().open(fragment, ScreenActionHandler.createAction("sn.verify-email", MfScreenNames.MfPresentationMode.ADAPT));
    }

    @Override
    protected void onVerifyWithdrawalMethod(Fragment fragment) {
        MfAppStateContext.getInstance().showVerifyWithdrawalMethod();
    }

    /**
     * Opens the weak-password screen as an overlay through the app state.
     */
    @Override
    protected void onWeakPassword() {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        JsonObject action = ScreenActionHandler.createAction("sn.weak-password", MfScreenNames.MfPresentationMode.OVERLAY);
        MfAppStateContext.getInstance().openScreen(action);
    }

    /**
     * Hands the web migration flow to the app state context.
     */
    @Override
    protected void onWebMigration(Fragment fragment) {
        if (DeviceInfo.isRestricted()) {
            return;
        }
        MfAppStateContext.getInstance().showWebMigration();
    }

}
