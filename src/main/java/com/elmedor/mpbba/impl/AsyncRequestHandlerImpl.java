/*
 * Turns prompts from two server listeners and two Notifications listeners into calls on one set of
 * protected hooks, each empty by default. The server listeners are built in the constructor, and
 * each of their methods calls the hook of the same name on the outer instance. Where a hook takes
 * a Fragment, the listener passes null, and for account management it passes an elevated dialog
 * priority, because the server supplies neither. Presentation notifications are routed by their
 * action through onPresentationRequest to five of the same hooks; four of those receive the
 * notifying fragment, and the deposit-limit hook takes none. The constructor registers everything,
 * and destroy deletes both server listeners and removes both notification listeners, so the two
 * calls bracket the handler's useful life.
 */
package com.elmedor.mpbba.impl;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.elmedor.mpbba.api.Navigator;
import com.elmedor.mpbba.api.utils.BundleCompat;
import com.elmedor.mpbba.impl.utils.MiniGamesUtils;
import com.elmedor.mpbba.impl.utils.Notifications;
import com.elmedor.mpsrv.AsyncRequests;
import com.elmedor.mpsrv.Authentication;
import com.elmedor.mpsrv.OfflineEvents;
import com.elmedor.mpsrv.PYRAccountReinstateType;
import com.elmedor.mpsrv.PYRAccountValidationEventType;
import com.elmedor.mpsrv.PYRGeoLocationError;
import com.elmedor.mpsrv.PYRLicense;
import com.elmedor.mpsrv.PYRLocationPermissionMissing;
import com.elmedor.mpsrv.PYRMiniGameType;
import com.elmedor.mpsrv.PYRRequestTrigger;
import com.elmedor.mpsrv.SessionStatus;
import com.elmedor.mpsrv.VectorLimitInfo;

import java.math.BigInteger;

/**
 * Receives the server's asynchronous requests (prompts, messages, screens it asks the app to
 * show) and hands each one to its on* method. Each method here is the default answer: nothing is
 * shown. The logout and session status the server sends reach onLogout and onSessionStatus, its
 * other requests AsyncRequests' listener, which hands those with a fragment on with none; the
 * screens that pages and actions ask to present, and their message boxes, come as notifications.
 */
public class AsyncRequestHandlerImpl {

    /**
     * Bridges only logout and session status; it is kept in a field so destroy can delete the same
     * instance it created.
     */
    private final Authentication.Listener serverListener;
    /**
     * Forwards each server request to its hook; created once in the constructor and deleted in
     * destroy.
     */
    private final AsyncRequests.Listener requestListener;
    /**
     * Held in a field because destroy must remove the very object the constructor added;
     * evaluating this::onPresentationRequest again would create a different object.
     */
    private final Notifications.Listener presentationListener = this::onPresentationRequest;
    /**
     * If the extras are null, lack MESSAGE_BOX_KEY, or hold another type there, BundleCompat
     * returns null, so onShowSimpleMessage can receive null data together with a real fragment.
     */
    private final Notifications.Listener messageListener = (extras, fragment) -> onShowSimpleMessage(
            BundleCompat.getSerializable(extras, Notifications.MESSAGE_BOX_KEY, Notifications.MessageBoxNotificationData.class), fragment);
    /**
     * Holds -1 until setInstantBonusRequestId stores an id.
     */
    private int instantBonusRequestId = -1;
    /**
     * Holds -1 until setFreeSpinsRequestId stores an id.
     */
    private int freeSpinsRequestId = -1;
    /**
     * Holds -1 until setMiniGamesRequestId stores an id.
     */
    private int miniGamesRequestId = -1;

    /**
     * Field initializers run before this body, so both notification listeners already exist when
     * they are registered at its end.
     */
    public AsyncRequestHandlerImpl() {
        // The account id the server sends is dropped here, because the onLogout hook takes no
        // arguments.
        serverListener = new Authentication.Listener() {
            @Override
            public void onLogout(long accountID) {
                AsyncRequestHandlerImpl.this.onLogout();
            }

            @Override
            public void onSessionStatus(long requestId, PYRRequestTrigger trigger, SessionStatus status) {
                // The request id, trigger and status are passed on unchanged.
                AsyncRequestHandlerImpl.this.onSessionStatus(requestId, trigger, status);
            }
        };
        // For every hook that takes a Fragment, this listener passes null, so each override must
        // accept a null fragment on this path.
        requestListener = new AsyncRequests.Listener() {
            @Override
            public void onAccountSummaryMessage(String message) {
                AsyncRequestHandlerImpl.this.onAccountSummaryMessage(message);
            }

            @Override
            public void onAccountValidation(String title, String message) {
                AsyncRequestHandlerImpl.this.onAccountValidation(title, message);
            }

            @Override
            public void onAccountValidationReminder(String title, String message, String sendDocumentsText, boolean logoutOnClose) {
                AsyncRequestHandlerImpl.this.onAccountValidationReminder(title, message, sendDocumentsText, logoutOnClose);
            }

            @Override
            public void onAdminInfoMessage(String title, String message) {
                AsyncRequestHandlerImpl.this.onAdminInfoMessage(title, message);
            }

            // The three- and four-argument reminders arrive as separate calls and go to separate
            // hooks, so overriding only one overload leaves the other silent.
            @Override
            public void onAvcReminder(long lastValidatedTimestamp, boolean onLogout, String errorMessage) {
                AsyncRequestHandlerImpl.this.onAvcReminder(lastValidatedTimestamp, onLogout, errorMessage);
            }

            // This variant alone carries the avcErrorCode and goes to the four-argument hook.
            @Override
            public void onAvcReminder(long lastValidatedTimestamp, boolean onLogout, String errorMessage, PYRAccountValidationEventType avcErrorCode) {
                AsyncRequestHandlerImpl.this.onAvcReminder(lastValidatedTimestamp, onLogout, errorMessage, avcErrorCode);
            }

            // The SW reminder has its own hook and does not fall back to onAvcReminder.
            @Override
            public void onAvcReminderSW(long lastValidatedTimestamp, boolean onLogout, String errorMessage) {
                AsyncRequestHandlerImpl.this.onAvcReminderSW(lastValidatedTimestamp, onLogout, errorMessage);
            }

            @Override
            public void onAvcResult(boolean showWithdrawLimit, boolean codeMailed, boolean resumeLogout) {
                AsyncRequestHandlerImpl.this.onAvcResult(showWithdrawLimit, codeMailed, resumeLogout);
            }

            @Override
            public void onBannedByRegualtor(String message) {
                AsyncRequestHandlerImpl.this.onBannedByRegualtor(message);
            }

            @Override
            public void onCasinoSessionReminderSettings() {
                AsyncRequestHandlerImpl.this.onCasinoSessionReminderSettings();
            }

            @Override
            public void onChangePassword() {
                AsyncRequestHandlerImpl.this.onChangePassword();
            }

            @Override
            public void onChangePasswordReminder(String title, String message) {
                AsyncRequestHandlerImpl.this.onChangePasswordReminder(title, message);
            }

            @Override
            public void onChestAnimation() {
                AsyncRequestHandlerImpl.this.onChestAnimation();
            }

            @Override
            public void onCompleteAccountVerification(String payload) {
                // The server gives only a payload; the fragment slot is filled with null.
                AsyncRequestHandlerImpl.this.onCompleteAccountVerification(payload, null);
            }

            @Override
            public void onConfirmAccountDetails() {
                AsyncRequestHandlerImpl.this.onConfirmAccountDetails(null);
            }

            @Override
            public void onConfirmLimits(String payload) {
                AsyncRequestHandlerImpl.this.onConfirmLimits(payload);
            }

            @Override
            public void onContactSupport(String resolverTag, boolean resumeLogoutOnClose) {
                // The resolver tag and the close flag pass through; the fragment is null.
                AsyncRequestHandlerImpl.this.onContactSupport(resolverTag, resumeLogoutOnClose, null);
            }

            @Override
            public void onCvlNotification(String title, String message) {
                AsyncRequestHandlerImpl.this.onCvlNotification(title, message);
            }

            @Override
            public void onDepositLimit() {
                AsyncRequestHandlerImpl.this.onDepositLimit();
            }

            @Override
            public void onEmailValidation(String title, String message) {
                AsyncRequestHandlerImpl.this.onEmailValidation(title, message);
            }

            @Override
            public void onEulaValidation(String payload) {
                AsyncRequestHandlerImpl.this.onEulaValidation(payload);
            }

            @Override
            public void onForceAccountCreation(String title, String message) {
                AsyncRequestHandlerImpl.this.onForceAccountCreation(title, message, null);
            }

            @Override
            public void onForceClientLogout(String title, String message) {
                AsyncRequestHandlerImpl.this.onForceClientLogout(title, message);
            }

            @Override
            public void onFreeSpinsAcceptError(String title, String message) {
                AsyncRequestHandlerImpl.this.onFreeSpinsAcceptError(title, message);
            }

            @Override
            public void onFreeSpinsAwarded(int bonusId, String title, String message) {
                AsyncRequestHandlerImpl.this.onFreeSpinsAwarded(bonusId, title, message);
            }

            @Override
            public void onFreeSpinsExpiring(int bonusId, String title, String message) {
                AsyncRequestHandlerImpl.this.onFreeSpinsExpiring(bonusId, title, message);
            }

            @Override
            public void onGeoLocationPending(String message) {
                AsyncRequestHandlerImpl.this.onGeoLocationPending(message);
            }

            @Override
            public void onHandleMigration() {
                AsyncRequestHandlerImpl.this.onHandleMigration(null);
            }

            // The URL is forwarded as received; the hook does no parsing here.
            @Override
            public void onHandleURL(String url) {
                AsyncRequestHandlerImpl.this.onHandleURL(url, null);
            }

            @Override
            public void onInstantBonuseAcceptError(String title, String message) {
                AsyncRequestHandlerImpl.this.onInstantBonuseAcceptError(title, message);
            }

            @Override
            public void onInstantBonuseAwarded(int bonusId, String title, String message) {
                AsyncRequestHandlerImpl.this.onInstantBonuseAwarded(bonusId, title, message);
            }

            @Override
            public void onInstantBonuseCleared(String title, String message) {
                AsyncRequestHandlerImpl.this.onInstantBonuseCleared(title, message);
            }

            @Override
            public void onInstantBonuseExpiring(int bonusId, String title, String message) {
                AsyncRequestHandlerImpl.this.onInstantBonuseExpiring(bonusId, title, message);
            }

            @Override
            public void onLastLogin(String title, String message) {
                AsyncRequestHandlerImpl.this.onLastLogin(title, message);
            }

            @Override
            public void onLifeTimeDepositLimit(String payload) {
                AsyncRequestHandlerImpl.this.onLifeTimeDepositLimit(payload);
            }

            @Override
            public void onLocationPermissionMissing(PYRLocationPermissionMissing missing) {
                AsyncRequestHandlerImpl.this.onLocationPermissionMissing(missing);
            }

            @Override
            public void onLogoutAndShowMessage(String title, String message) {
                AsyncRequestHandlerImpl.this.onLogoutAndShowMessage(title, message);
            }

            @Override
            public void onLogoutMessage(String title, String message) {
                AsyncRequestHandlerImpl.this.onLogoutMessage(title, message);
            }

            @Override
            public void onLogoutValidationReminder(long timestamp, String title, String message, String sendDocumentsText) {
                AsyncRequestHandlerImpl.this.onLogoutValidationReminder(timestamp, title, message, sendDocumentsText);
            }

            @Override
            public void onMigrationWarning(String title, String message) {
                AsyncRequestHandlerImpl.this.onMigrationWarning(title, message, null);
            }

            @Override
            public void onMigrationWithAccountCreation(String payload) {
                AsyncRequestHandlerImpl.this.onMigrationWithAccountCreation(payload, null);
            }

            @Override
            public void onMilestoneCounterUpdated(String message) {
                AsyncRequestHandlerImpl.this.onMilestoneCounterUpdated(message);
            }

            @Override
            public void onMilestoneStatusUpdated(long milestoneId, String message, String title, String url) {
                AsyncRequestHandlerImpl.this.onMilestoneStatusUpdated(milestoneId, message, title, url);
            }

            @Override
            public void onMiniGameTicketAcceptError(String title, String message) {
                AsyncRequestHandlerImpl.this.onMiniGameTicketAcceptError(title, message);
            }

            @Override
            public void onMiniGameTicketAwarded(BigInteger ticketId, long gameTickId, long gameResourceId, boolean playNow, String title, String message, String details) {
                AsyncRequestHandlerImpl.this.onMiniGameTicketAwarded(ticketId, gameTickId, gameResourceId, playNow, title, message, details);
            }

            @Override
            public void onMiniGameTicketExpiring(BigInteger ticketId, String title, String message) {
                AsyncRequestHandlerImpl.this.onMiniGameTicketExpiring(ticketId, title, message);
            }

            @Override
            public void onMultiPurposeChestIssued() {
                AsyncRequestHandlerImpl.this.onMultiPurposeChestIssued();
            }

            @Override
            public void onOpenAccountManagementScreen(Bundle bundle) {
                // This server path always asks for ELEVATED priority and passes the server's
                // bundle through as the same reference.
                AsyncRequestHandlerImpl.this.onOpenAccountManagementScreen(null, bundle, Navigator.DialogPriority.ELEVATED);
            }

            @Override
            public void onOpenCashierCashout() {
                AsyncRequestHandlerImpl.this.onOpenCashierCashout(null);
            }

            @Override
            public void onOpenCashierDeposit() {
                AsyncRequestHandlerImpl.this.onOpenCashierDeposit(null);
            }

            @Override
            public void onOpenCashierHistory() {
                AsyncRequestHandlerImpl.this.onOpenCashierHistory(null);
            }

            @Override
            public void onOpenChestAnimationWithChestId(String chestId) {
                AsyncRequestHandlerImpl.this.onOpenChestAnimationWithChestId(chestId, null);
            }

            @Override
            public void onOpenIce(String payload) {
                // One of two routes into onOpenIce; this one has no fragment, while the OPEN_ICE
                // notification supplies one.
                AsyncRequestHandlerImpl.this.onOpenIce(payload, null);
            }

            @Override
            public void onOpenIdScanVerification(boolean needsToLogout) {
                AsyncRequestHandlerImpl.this.onOpenIdScanVerification(needsToLogout);
            }

            @Override
            public void onOpenLivePerson(String payload) {
                AsyncRequestHandlerImpl.this.onOpenLivePerson(payload, null);
            }

            @Override
            public void onOpenMigrationConfirmationPage(PYRLicense license) {
                AsyncRequestHandlerImpl.this.onOpenMigrationConfirmationPage(license, null);
            }

            @Override
            public void onOpenMigrationDownloadPage(String title, String message, PYRLicense license) {
                AsyncRequestHandlerImpl.this.onOpenMigrationDownloadPage(title, message, license, null);
            }

            @Override
            public void onOpenMiniGame(String resolverTag, PYRMiniGameType type) {
                // The type arrives typed from the server here, unlike the notification route,
                // where it is read from extras and can be null.
                AsyncRequestHandlerImpl.this.onOpenMiniGame(resolverTag, type, null);
            }

            @Override
            public void onOpenNewStarsWebScreen(String url, String screenName) {
                // The URL and screen name are passed on unchanged, with a null fragment.
                AsyncRequestHandlerImpl.this.onOpenNewStarsWebScreen(url, screenName, null);
            }

            @Override
            public void onOpenOneTimePin() {
                AsyncRequestHandlerImpl.this.onOpenOneTimePin(null);
            }

            @Override
            public void onOpenPlaid(String linkToken) {
                AsyncRequestHandlerImpl.this.onOpenPlaid(linkToken, null);
            }

            @Override
            public void onOpenSignUp() {
                AsyncRequestHandlerImpl.this.onOpenSignUp(null);
            }

            @Override
            public void onOpenStarsPin() {
                AsyncRequestHandlerImpl.this.onOpenStarsPin(null);
            }

            @Override
            public void onOpenStarsRewardsChestsList() {
                AsyncRequestHandlerImpl.this.onOpenStarsRewardsChestsList(null);
            }

            @Override
            public void onOpenTierUpDown(Bundle bundle) {
                // The tier change hook takes no fragment, so the bundle is its only input.
                AsyncRequestHandlerImpl.this.onOpenTierUpDown(bundle);
            }

            @Override
            public void onOpenTwitch() {
                AsyncRequestHandlerImpl.this.onOpenTwitch(null);
            }

            @Override
            public void onOpenVip(String payload) {
                AsyncRequestHandlerImpl.this.onOpenVip(payload, null);
            }

            @Override
            public void onPendingFounds() {
                AsyncRequestHandlerImpl.this.onPendingFounds();
            }

            @Override
            public void onPeriodicSessionReminder(String description) {
                AsyncRequestHandlerImpl.this.onPeriodicSessionReminder(description);
            }

            @Override
            public void onPeriodicSessionReminder(String title, String body, String btnKeepPlaying, String btnStopPlaying) {
                // The four-text reminder has its own hook, separate from the one-description
                // overload above.
                AsyncRequestHandlerImpl.this.onPeriodicSessionReminder(title, body, btnKeepPlaying, btnStopPlaying);
            }

            @Override
            public void onPlayerBlacklistedNotify(com.elmedor.mpsrv.Error error, String title, String message, boolean showImmediately) {
                // The server Error type is fully qualified to avoid a clash with java.lang.Error.
                AsyncRequestHandlerImpl.this.onPlayerBlacklistedNotify(error, title, message, showImmediately);
            }

            @Override
            public void onPlayerForceCashout() {
                AsyncRequestHandlerImpl.this.onPlayerForceCashout();
            }

            @Override
            public void onPreventLogin(String title, String message) {
                AsyncRequestHandlerImpl.this.onPreventLogin(title, message);
            }

            @Override
            public void onPromoAfterRegistration() {
                AsyncRequestHandlerImpl.this.onPromoAfterRegistration(null);
            }

            @Override
            public void onRGReminder(String title, String message) {
                AsyncRequestHandlerImpl.this.onRGReminder(title, message);
            }

            @Override
            public void onReactivateDormantAccountMessage(String title, String message) {
                AsyncRequestHandlerImpl.this.onReactivateDormantAccountMessage(title, message);
            }

            @Override
            public void onRealMoneyForm(String params, boolean serverTrigger) {
                // The serverTrigger flag is passed through as the server set it; the fragment is
                // null.
                AsyncRequestHandlerImpl.this.onRealMoneyForm(params, serverTrigger, null);
            }

            @Override
            public void onReloginRequest() {
                AsyncRequestHandlerImpl.this.onReloginRequest();
            }

            @Override
            public void onRequestLogin() {
                AsyncRequestHandlerImpl.this.onRequestLogin(null);
            }

            @Override
            public void onSelfExclude(String title, String message) {
                AsyncRequestHandlerImpl.this.onSelfExclude(title, message);
            }

            @Override
            public void onSelfExcludeCashout(String title, String message) {
                AsyncRequestHandlerImpl.this.onSelfExcludeCashout(title, message);
            }

            @Override
            public void onServerMessage(String title, String message) {
                AsyncRequestHandlerImpl.this.onServerMessage(title, message);
            }

            @Override
            public void onShowLugasDialog() {
                AsyncRequestHandlerImpl.this.onShowLugasDialog();
            }

            @Override
            public void onShowMitId() {
                AsyncRequestHandlerImpl.this.onShowMitId(null);
            }

            @Override
            public void onShowOfflineEvents(OfflineEvents events) {
                AsyncRequestHandlerImpl.this.onShowOfflineEvents(events);
            }

            @Override
            public void onShowRAMViaGenericMode(String payload) {
                AsyncRequestHandlerImpl.this.onShowRAMViaGenericMode(payload, null);
            }

            @Override
            public void onShowReinstateDialog(PYRAccountReinstateType type) {
                AsyncRequestHandlerImpl.this.onShowReinstateDialog(type, null);
            }

            @Override
            public void onShowWebCashier(String resolverTag) {
                // Only the resolver tag is forwarded; the fragment is null.
                AsyncRequestHandlerImpl.this.onShowWebCashier(resolverTag, null);
            }

            @Override
            public void onSmsValidation() {
                AsyncRequestHandlerImpl.this.onSmsValidation();
            }

            @Override
            public void onStarsRewardsInfo() {
                AsyncRequestHandlerImpl.this.onStarsRewardsInfo();
            }

            @Override
            public void onStarsRewardsOptIn() {
                AsyncRequestHandlerImpl.this.onStarsRewardsOptIn();
            }

            @Override
            public void onUnsolicitedNotification() {
                AsyncRequestHandlerImpl.this.onUnsolicitedNotification();
            }

            @Override
            public void onValueProposition(String payload) {
                AsyncRequestHandlerImpl.this.onValueProposition(payload, null);
            }

            @Override
            public void onVerifyWithdrawalMethod() {
                AsyncRequestHandlerImpl.this.onVerifyWithdrawalMethod(null);
            }

            @Override
            public void onWeakPassword() {
                AsyncRequestHandlerImpl.this.onWeakPassword();
            }

            @Override
            public void onWebMigration() {
                AsyncRequestHandlerImpl.this.onWebMigration(null);
            }

            @Override
            public void onGeoLocationError(PYRGeoLocationError error, String message) {
                // This hook and the two below it are public, unlike the rest, so other code can
                // call them directly as well.
                AsyncRequestHandlerImpl.this.onGeoLocationError(error, message);
            }

            @Override
            public void onShowUkaYoungUserDialog(String title, String message, VectorLimitInfo info) {
                // The limit info object is passed on together with a null fragment.
                AsyncRequestHandlerImpl.this.onShowUkaYoungUserDialog(title, message, info, null);
            }

            @Override
            public void onVerifyEmail() {
                AsyncRequestHandlerImpl.this.onVerifyEmail(null);
            }
        };
        // The notifying fragment reaches hooks only through these two registrations, since the
        // server listeners never supply one.
        Notifications.addListener(Notifications.NotificationType.PRESENTATION_REQUEST, presentationListener);
        Notifications.addListener(Notifications.NotificationType.SHOW_GENERIC_MESSAGE, messageListener);
    }

    /**
     * Undoes every registration the constructor made, deleting the server listeners and then
     * removing the notification listeners with the same field objects that were added.
     */
    public void destroy() {
        // What delete releases is decided by the server library; this handler only calls it once
        // for each listener it owns.
        serverListener.delete();
        requestListener.delete();
        Notifications.removeListener(Notifications.NotificationType.PRESENTATION_REQUEST, presentationListener);
        Notifications.removeListener(Notifications.NotificationType.SHOW_GENERIC_MESSAGE, messageListener);
    }

    /**
     * Routes a presentation notification to its hook and passes the notifying fragment on to every
     * routed hook except onDepositLimit.
     */
    private void onPresentationRequest(Bundle extras, Fragment fragment) {
        // The action is null when the extras are null, the key is absent, or the stored value is
        // not a PresentationActions, and then the request is dropped.
        Notifications.PresentationActions action = BundleCompat.getSerializable(extras, Notifications.ACTION_KEY,
                Notifications.PresentationActions.class);
        if (action == null) {
            return;
        }
        // A non-null action implies non-null extras, because BundleCompat returns null for a null
        // bundle, so the getString calls below cannot hit a null bundle.
        switch (action) {
            // The deposit-limit hook has no fragment parameter, so the notifying fragment is not
            // passed on here.
            case DEPOSIT_LIMIT:
                onDepositLimit();
                break;
            // Reaches the same hook as the server's cashier history request, but with a real
            // fragment instead of null.
            case CASHIER_HISTORY:
                onOpenCashierHistory(fragment);
                break;
            case OPEN_ICE:
                // Bundle.getString returns null for an absent key, so onOpenIce can receive a null
                // payload from this route.
                onOpenIce(extras.getString(Notifications.PARAMS_KEY), fragment);
                break;
            case OPEN_TWITCH:
                onOpenTwitch(fragment);
                break;
            case OPEN_MINI_GAME:
                // The tag and the type come from the MiniGamesUtils keys; a type stored under the
                // wrong class becomes null instead of failing a cast.
                onOpenMiniGame(extras.getString(MiniGamesUtils.MINI_GAME_TAG_KEY),
                        BundleCompat.getSerializable(extras, MiniGamesUtils.MINI_GAME_TYPE_KEY, PYRMiniGameType.class), fragment);
                break;
            // Every other action falls through and is ignored; only these five reach a hook.
            default:
                break;
        }
    }

    /**
     * The last accept or decline request sent for each bonus kind.
     */
    protected void setInstantBonusRequestId(int requestId) {
        // The value is stored as given with no checks, overwriting any earlier id, for example -1
        // again.
        instantBonusRequestId = requestId;
    }

    protected void setFreeSpinsRequestId(int requestId) {
        // The stored id replaces the previous free-spins one; nothing is queued.
        freeSpinsRequestId = requestId;
    }

    protected void setMiniGamesRequestId(int requestId) {
        // The stored id replaces the previous mini-games one.
        miniGamesRequestId = requestId;
    }

    /**
     * Every hook below is empty by default, so any request a subclass does not override is
     * silently dropped.
     */
    protected void onAccountSummaryMessage(String message) {
    }

    protected void onAccountValidation(String title, String message) {
    }

    protected void onAccountValidationReminder(String title, String message, String sendDocumentsText, boolean logoutOnClose) {
    }

    protected void onAdminInfoMessage(String title, String message) {
    }

    /**
     * This overload receives only three-argument reminders; calls carrying avcErrorCode go to the
     * next hook.
     */
    protected void onAvcReminder(long lastValidatedTimestamp, boolean onLogout, String errorMessage) {
    }

    protected void onAvcReminder(long lastValidatedTimestamp, boolean onLogout, String errorMessage, PYRAccountValidationEventType avcErrorCode) {
    }

    protected void onAvcReminderSW(long lastValidatedTimestamp, boolean onLogout, String errorMessage) {
    }

    /**
     * The three flags arrive exactly as the server sent them; this class does not combine or
     * interpret them.
     */
    protected void onAvcResult(boolean showWithdrawLimit, boolean codeMailed, boolean resumeLogout) {
    }

    protected void onBannedByRegualtor(String message) {
    }

    protected void onCasinoSessionReminderSettings() {
    }

    protected void onChangePassword() {
    }

    protected void onChangePasswordReminder(String title, String message) {
    }

    protected void onChestAnimation() {
    }

    /**
     * This hook is called only from the server listener, so the fragment is null on every path
     * shown here.
     */
    protected void onCompleteAccountVerification(String payload, Fragment fragment) {
    }

    /**
     * This hook is called only with a null fragment.
     */
    protected void onConfirmAccountDetails(Fragment fragment) {
    }

    protected void onConfirmLimits(String payload) {
    }

    /**
     * The fragment is null on the only route shown here; resumeLogoutOnClose comes from the
     * server.
     */
    protected void onContactSupport(String resolverTag, boolean resumeLogoutOnClose, Fragment fragment) {
    }

    protected void onCvlNotification(String title, String message) {
    }

    /**
     * This hook is reached from the server listener and from the DEPOSIT_LIMIT notification, and
     * neither route passes a fragment.
     */
    protected void onDepositLimit() {
    }

    protected void onEmailValidation(String title, String message) {
    }

    protected void onEulaValidation(String payload) {
    }

    /**
     * The fragment is always null on the server route that calls this hook.
     */
    protected void onForceAccountCreation(String title, String message, Fragment fragment) {
    }

    protected void onForceClientLogout(String title, String message) {
    }

    protected void onFreeSpinsAcceptError(String title, String message) {
    }

    protected void onFreeSpinsAwarded(int bonusId, String title, String message) {
    }

    protected void onFreeSpinsExpiring(int bonusId, String title, String message) {
    }

    protected void onGeoLocationPending(String message) {
    }

    /**
     * This hook is called only from the server listener, with a null fragment.
     */
    protected void onHandleMigration(Fragment fragment) {
    }

    /**
     * The URL arrives unparsed and may be any text the server sent; the fragment is null.
     */
    protected void onHandleURL(String url, Fragment fragment) {
    }

    protected void onInstantBonuseAcceptError(String title, String message) {
    }

    protected void onInstantBonuseAwarded(int bonusId, String title, String message) {
    }

    protected void onInstantBonuseCleared(String title, String message) {
    }

    protected void onInstantBonuseExpiring(int bonusId, String title, String message) {
    }

    protected void onLastLogin(String title, String message) {
    }

    protected void onLifeTimeDepositLimit(String payload) {
    }

    /**
     * The server's missing-permission value is passed on unchanged.
     */
    protected void onLocationPermissionMissing(PYRLocationPermissionMissing missing) {
    }

    /**
     * This hook is reached through the server listener's logout event, with the account id already
     * dropped.
     */
    protected void onLogout() {
    }

    protected void onLogoutAndShowMessage(String title, String message) {
    }

    protected void onLogoutMessage(String title, String message) {
    }

    protected void onLogoutValidationReminder(long timestamp, String title, String message, String sendDocumentsText) {
    }

    /**
     * The fragment is null on the server route that calls this hook.
     */
    protected void onMigrationWarning(String title, String message, Fragment fragment) {
    }

    protected void onMigrationWithAccountCreation(String payload, Fragment fragment) {
    }

    protected void onMilestoneCounterUpdated(String message) {
    }

    protected void onMilestoneStatusUpdated(long milestoneId, String message, String title, String url) {
    }

    protected void onMiniGameTicketAcceptError(String title, String message) {
    }

    /**
     * The ticket id is a BigInteger as the server delivers it; the other identifiers are longs.
     */
    protected void onMiniGameTicketAwarded(BigInteger ticketId, long gameTickId, long gameResourceId, boolean playNow, String title, String message, String details) {
    }

    protected void onMiniGameTicketExpiring(BigInteger ticketId, String title, String message) {
    }

    protected void onMultiPurposeChestIssued() {
    }

    /**
     * On the server route that calls this hook, the fragment is null and the priority is always
     * ELEVATED.
     */
    protected void onOpenAccountManagementScreen(Fragment fragment, Bundle bundle, Navigator.DialogPriority priority) {
    }

    protected void onOpenCashierCashout(Fragment fragment) {
    }

    protected void onOpenCashierDeposit(Fragment fragment) {
    }

    /**
     * This hook is called from two places: from the server with a null fragment, and from the
     * CASHIER_HISTORY notification with the notifying fragment, so overrides must handle both.
     */
    protected void onOpenCashierHistory(Fragment fragment) {
    }

    protected void onOpenChestAnimationWithChestId(String chestId, Fragment fragment) {
    }

    /**
     * The payload is server text, or the PARAMS_KEY extra from a notification, which can be null
     * when the key is absent.
     */
    protected void onOpenIce(String payload, Fragment fragment) {
    }

    protected void onOpenIdScanVerification(boolean needsToLogout) {
    }

    protected void onOpenLivePerson(String payload, Fragment fragment) {
    }

    protected void onOpenMigrationConfirmationPage(PYRLicense license, Fragment fragment) {
    }

    protected void onOpenMigrationDownloadPage(String title, String message, PYRLicense license, Fragment fragment) {
    }

    /**
     * From the server, type is whatever the server sends; from the OPEN_MINI_GAME notification,
     * type and tag can be null when their extras are absent, and the fragment is set.
     */
    protected void onOpenMiniGame(String resolverTag, PYRMiniGameType type, Fragment fragment) {
    }

    /**
     * The URL and screen name come straight from the server, with a null fragment.
     */
    protected void onOpenNewStarsWebScreen(String url, String screenName, Fragment fragment) {
    }

    protected void onOpenOneTimePin(Fragment fragment) {
    }

    protected void onOpenPlaid(String linkToken, Fragment fragment) {
    }

    protected void onOpenSignUp(Fragment fragment) {
    }

    protected void onOpenStarsPin(Fragment fragment) {
    }

    protected void onOpenStarsRewardsChestsList(Fragment fragment) {
    }

    /**
     * This hook receives the server's bundle reference unchanged and gets no fragment.
     */
    protected void onOpenTierUpDown(Bundle bundle) {
    }

    /**
     * This hook is reached from the server with null and from the OPEN_TWITCH notification with
     * the notifying fragment.
     */
    protected void onOpenTwitch(Fragment fragment) {
    }

    protected void onOpenVip(String payload, Fragment fragment) {
    }

    protected void onPendingFounds() {
    }

    /**
     * This is the one-description overload; the titled variant with button texts has its own hook.
     */
    protected void onPeriodicSessionReminder(String description) {
    }

    protected void onPeriodicSessionReminder(String title, String body, String btnKeepPlaying, String btnStopPlaying) {
    }

    /**
     * The showImmediately flag is passed through untouched, so any decision about deferring
     * belongs to the override.
     */
    protected void onPlayerBlacklistedNotify(com.elmedor.mpsrv.Error error, String title, String message, boolean showImmediately) {
    }

    protected void onPlayerForceCashout() {
    }

    protected void onPreventLogin(String title, String message) {
    }

    protected void onPromoAfterRegistration(Fragment fragment) {
    }

    protected void onRGReminder(String title, String message) {
    }

    protected void onReactivateDormantAccountMessage(String title, String message) {
    }

    /**
     * The params text and the serverTrigger flag arrive unchanged from the server, with a null
     * fragment.
     */
    protected void onRealMoneyForm(String params, boolean serverTrigger, Fragment fragment) {
    }

    protected void onReloginRequest() {
    }

    protected void onRequestLogin(Fragment fragment) {
    }

    protected void onSelfExclude(String title, String message) {
    }

    protected void onSelfExcludeCashout(String title, String message) {
    }

    /**
     * The notificationData is null whenever the notification's extras lack a
     * MessageBoxNotificationData, while the fragment comes from the notifier.
     */
    protected void onShowSimpleMessage(Notifications.MessageBoxNotificationData notificationData, Fragment fragment) {
    }

    protected void onServerMessage(String title, String message) {
    }

    /**
     * This hook is reached only through the server listener, with requestId and trigger passed on
     * as received.
     */
    protected void onSessionStatus(long requestId, PYRRequestTrigger trigger, SessionStatus status) {
    }

    protected void onShowLugasDialog() {
    }

    protected void onShowMitId(Fragment fragment) {
    }

    protected void onShowOfflineEvents(OfflineEvents events) {
    }

    /**
     * This hook is called only from the server listener, so the fragment is null.
     */
    protected void onShowRAMViaGenericMode(String payload, Fragment fragment) {
    }

    /**
     * The reinstate type arrives from the server unchanged; the fragment is null.
     */
    protected void onShowReinstateDialog(PYRAccountReinstateType type, Fragment fragment) {
    }

    /**
     * The resolver tag is forwarded as the server sent it, with a null fragment.
     */
    protected void onShowWebCashier(String resolverTag, Fragment fragment) {
    }

    protected void onSmsValidation() {
    }

    protected void onStarsRewardsInfo() {
    }

    protected void onStarsRewardsOptIn() {
    }

    protected void onUnsolicitedNotification() {
    }

    /**
     * The payload is server text; the fragment is null on the only route shown.
     */
    protected void onValueProposition(String payload, Fragment fragment) {
    }

    protected void onVerifyWithdrawalMethod(Fragment fragment) {
    }

    protected void onWeakPassword() {
    }

    /**
     * The fragment is null on the server route that calls this hook.
     */
    protected void onWebMigration(Fragment fragment) {
    }

    /**
     * This hook is public, so besides the server listener any caller can invoke it directly.
     */
    public void onGeoLocationError(PYRGeoLocationError error, String message) {
    }

    /**
     * This hook is public; the server route passes the limit info with a null fragment.
     */
    public void onShowUkaYoungUserDialog(String title, String message, VectorLimitInfo info, Fragment fragment) {
    }

    /**
     * This hook is public; the server route calls it with a null fragment.
     */
    public void onVerifyEmail(Fragment fragment) {
    }
}
