package com.elmedor.mpbba.impl;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.elmedor.mpbba.api.Navigator;
import com.elmedor.mpbba.api.utils.BundleCompat;
import com.elmedor.mpbba.impl.utils.MiniGamesUtils;
import com.elmedor.mpbba.impl.utils.Notifications;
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
 * shown. The logout and session status the server sends reach onLogout and onSessionStatus; the
 * screens that pages and actions ask to present, and their message boxes, come as notifications.
 */
public class AsyncRequestHandlerImpl {

    private final Authentication.Listener serverListener;
    private final Notifications.Listener presentationListener = this::onPresentationRequest;
    private final Notifications.Listener messageListener = (extras, fragment) -> onShowSimpleMessage(
            BundleCompat.getSerializable(extras, Notifications.MESSAGE_BOX_KEY, Notifications.MessageBoxNotificationData.class), fragment);
    private int instantBonusRequestId = -1;
    private int freeSpinsRequestId = -1;
    private int miniGamesRequestId = -1;

    public AsyncRequestHandlerImpl() {
        serverListener = new Authentication.Listener() {
            @Override
            public void onLogout(long accountID) {
                AsyncRequestHandlerImpl.this.onLogout();
            }

            @Override
            public void onSessionStatus(long requestId, PYRRequestTrigger trigger, SessionStatus status) {
                AsyncRequestHandlerImpl.this.onSessionStatus(requestId, trigger, status);
            }
        };
        Notifications.addListener(Notifications.NotificationType.PRESENTATION_REQUEST, presentationListener);
        Notifications.addListener(Notifications.NotificationType.SHOW_GENERIC_MESSAGE, messageListener);
    }

    public void destroy() {
        serverListener.delete();
        Notifications.removeListener(Notifications.NotificationType.PRESENTATION_REQUEST, presentationListener);
        Notifications.removeListener(Notifications.NotificationType.SHOW_GENERIC_MESSAGE, messageListener);
    }

    private void onPresentationRequest(Bundle extras, Fragment fragment) {
        Notifications.PresentationActions action = BundleCompat.getSerializable(extras, Notifications.ACTION_KEY,
                Notifications.PresentationActions.class);
        if (action == null) {
            return;
        }
        switch (action) {
            case DEPOSIT_LIMIT:
                onDepositLimit();
                break;
            case CASHIER_HISTORY:
                onOpenCashierHistory(fragment);
                break;
            case OPEN_ICE:
                onOpenIce(extras.getString(Notifications.PARAMS_KEY), fragment);
                break;
            case OPEN_TWITCH:
                onOpenTwitch(fragment);
                break;
            case OPEN_MINI_GAME:
                onOpenMiniGame(extras.getString(MiniGamesUtils.MINI_GAME_TAG_KEY),
                        BundleCompat.getSerializable(extras, MiniGamesUtils.MINI_GAME_TYPE_KEY, PYRMiniGameType.class), fragment);
                break;
            default:
                break;
        }
    }

    /**
     * The last accept or decline request sent for each bonus kind.
     */
    protected void setInstantBonusRequestId(int requestId) {
        instantBonusRequestId = requestId;
    }

    protected void setFreeSpinsRequestId(int requestId) {
        freeSpinsRequestId = requestId;
    }

    protected void setMiniGamesRequestId(int requestId) {
        miniGamesRequestId = requestId;
    }

    protected void onAccountSummaryMessage(String message) {
    }

    protected void onAccountValidation(String title, String message) {
    }

    protected void onAccountValidationReminder(String title, String message, String sendDocumentsText, boolean logoutOnClose) {
    }

    protected void onAdminInfoMessage(String title, String message) {
    }

    protected void onAvcReminder(long lastValidatedTimestamp, boolean onLogout, String errorMessage) {
    }

    protected void onAvcReminder(long lastValidatedTimestamp, boolean onLogout, String errorMessage, PYRAccountValidationEventType avcErrorCode) {
    }

    protected void onAvcReminderSW(long lastValidatedTimestamp, boolean onLogout, String errorMessage) {
    }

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

    protected void onCompleteAccountVerification(String payload, Fragment fragment) {
    }

    protected void onConfirmAccountDetails(Fragment fragment) {
    }

    protected void onConfirmLimits(String payload) {
    }

    protected void onContactSupport(String resolverTag, boolean resumeLogoutOnClose, Fragment fragment) {
    }

    protected void onCvlNotification(String title, String message) {
    }

    protected void onDepositLimit() {
    }

    protected void onEmailValidation(String title, String message) {
    }

    protected void onEulaValidation(String payload) {
    }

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

    protected void onHandleMigration(Fragment fragment) {
    }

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

    protected void onLocationPermissionMissing(PYRLocationPermissionMissing missing) {
    }

    protected void onLogout() {
    }

    protected void onLogoutAndShowMessage(String title, String message) {
    }

    protected void onLogoutMessage(String title, String message) {
    }

    protected void onLogoutValidationReminder(long timestamp, String title, String message, String sendDocumentsText) {
    }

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

    protected void onMiniGameTicketAwarded(BigInteger ticketId, long gameTickId, long gameResourceId, boolean playNow, String title, String message, String details) {
    }

    protected void onMiniGameTicketExpiring(BigInteger ticketId, String title, String message) {
    }

    protected void onMultiPurposeChestIssued() {
    }

    protected void onOpenAccountManagementScreen(Fragment fragment, Bundle bundle, Navigator.DialogPriority priority) {
    }

    protected void onOpenCashierCashout(Fragment fragment) {
    }

    protected void onOpenCashierDeposit(Fragment fragment) {
    }

    protected void onOpenCashierHistory(Fragment fragment) {
    }

    protected void onOpenChestAnimationWithChestId(String chestId, Fragment fragment) {
    }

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

    protected void onOpenMiniGame(String resolverTag, PYRMiniGameType type, Fragment fragment) {
    }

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

    protected void onOpenTierUpDown(Bundle bundle) {
    }

    protected void onOpenTwitch(Fragment fragment) {
    }

    protected void onOpenVip(String payload, Fragment fragment) {
    }

    protected void onPendingFounds() {
    }

    protected void onPeriodicSessionReminder(String description) {
    }

    protected void onPeriodicSessionReminder(String title, String body, String btnKeepPlaying, String btnStopPlaying) {
    }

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

    protected void onShowSimpleMessage(Notifications.MessageBoxNotificationData notificationData, Fragment fragment) {
    }

    protected void onServerMessage(String title, String message) {
    }

    protected void onSessionStatus(long requestId, PYRRequestTrigger trigger, SessionStatus status) {
    }

    protected void onShowLugasDialog() {
    }

    protected void onShowMitId(Fragment fragment) {
    }

    protected void onShowOfflineEvents(OfflineEvents events) {
    }

    protected void onShowRAMViaGenericMode(String payload, Fragment fragment) {
    }

    protected void onShowReinstateDialog(PYRAccountReinstateType type, Fragment fragment) {
    }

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

    protected void onValueProposition(String payload, Fragment fragment) {
    }

    protected void onVerifyWithdrawalMethod(Fragment fragment) {
    }

    protected void onWeakPassword() {
    }

    protected void onWebMigration(Fragment fragment) {
    }

    public void onGeoLocationError(PYRGeoLocationError error, String message) {
    }

    public void onShowUkaYoungUserDialog(String title, String message, VectorLimitInfo info, Fragment fragment) {
    }

    public void onVerifyEmail(Fragment fragment) {
    }
}
