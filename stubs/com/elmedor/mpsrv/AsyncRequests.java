// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): the requests the server sends the app on its own (prompts, messages, screens to show).
package com.elmedor.mpsrv;

import android.os.Bundle;

import com.elmedor.mpsrv.impl.GameServerStandIn;

import java.math.BigInteger;

/**
 * The server's asynchronous requests, one callback each, in the forms the app answers them; the
 * game server sends them on the main looper to every registered {@link Listener}.
 */
public class AsyncRequests {

    /** Receives the server's requests. It registers itself when created and stops at delete(). */
    public static class Listener {
        public Listener() {
            GameServerStandIn.get().register(this);
        }

        public void delete() {
            GameServerStandIn.get().unregister(this);
        }

        public void onAccountSummaryMessage(String message) {
        }

        public void onAccountValidation(String title, String message) {
        }

        public void onAccountValidationReminder(String title, String message, String sendDocumentsText, boolean logoutOnClose) {
        }

        public void onAdminInfoMessage(String title, String message) {
        }

        public void onAvcReminder(long lastValidatedTimestamp, boolean onLogout, String errorMessage) {
        }

        public void onAvcReminder(long lastValidatedTimestamp, boolean onLogout, String errorMessage, PYRAccountValidationEventType avcErrorCode) {
        }

        public void onAvcReminderSW(long lastValidatedTimestamp, boolean onLogout, String errorMessage) {
        }

        public void onAvcResult(boolean showWithdrawLimit, boolean codeMailed, boolean resumeLogout) {
        }

        public void onBannedByRegualtor(String message) {
        }

        public void onCasinoSessionReminderSettings() {
        }

        public void onChangePassword() {
        }

        public void onChangePasswordReminder(String title, String message) {
        }

        public void onChestAnimation() {
        }

        public void onCompleteAccountVerification(String payload) {
        }

        public void onConfirmAccountDetails() {
        }

        public void onConfirmLimits(String payload) {
        }

        public void onContactSupport(String resolverTag, boolean resumeLogoutOnClose) {
        }

        public void onCvlNotification(String title, String message) {
        }

        public void onDepositLimit() {
        }

        public void onEmailValidation(String title, String message) {
        }

        public void onEulaValidation(String payload) {
        }

        public void onForceAccountCreation(String title, String message) {
        }

        public void onForceClientLogout(String title, String message) {
        }

        public void onFreeSpinsAcceptError(String title, String message) {
        }

        public void onFreeSpinsAwarded(int bonusId, String title, String message) {
        }

        public void onFreeSpinsExpiring(int bonusId, String title, String message) {
        }

        public void onGeoLocationPending(String message) {
        }

        public void onHandleMigration() {
        }

        public void onHandleURL(String url) {
        }

        public void onInstantBonuseAcceptError(String title, String message) {
        }

        public void onInstantBonuseAwarded(int bonusId, String title, String message) {
        }

        public void onInstantBonuseCleared(String title, String message) {
        }

        public void onInstantBonuseExpiring(int bonusId, String title, String message) {
        }

        public void onLastLogin(String title, String message) {
        }

        public void onLifeTimeDepositLimit(String payload) {
        }

        public void onLocationPermissionMissing(PYRLocationPermissionMissing missing) {
        }

        public void onLogoutAndShowMessage(String title, String message) {
        }

        public void onLogoutMessage(String title, String message) {
        }

        public void onLogoutValidationReminder(long timestamp, String title, String message, String sendDocumentsText) {
        }

        public void onMigrationWarning(String title, String message) {
        }

        public void onMigrationWithAccountCreation(String payload) {
        }

        public void onMilestoneCounterUpdated(String message) {
        }

        public void onMilestoneStatusUpdated(long milestoneId, String message, String title, String url) {
        }

        public void onMiniGameTicketAcceptError(String title, String message) {
        }

        public void onMiniGameTicketAwarded(BigInteger ticketId, long gameTickId, long gameResourceId, boolean playNow, String title, String message, String details) {
        }

        public void onMiniGameTicketExpiring(BigInteger ticketId, String title, String message) {
        }

        public void onMultiPurposeChestIssued() {
        }

        public void onOpenAccountManagementScreen(Bundle bundle) {
        }

        public void onOpenCashierCashout() {
        }

        public void onOpenCashierDeposit() {
        }

        public void onOpenCashierHistory() {
        }

        public void onOpenChestAnimationWithChestId(String chestId) {
        }

        public void onOpenIce(String payload) {
        }

        public void onOpenIdScanVerification(boolean needsToLogout) {
        }

        public void onOpenLivePerson(String payload) {
        }

        public void onOpenMigrationConfirmationPage(PYRLicense license) {
        }

        public void onOpenMigrationDownloadPage(String title, String message, PYRLicense license) {
        }

        public void onOpenMiniGame(String resolverTag, PYRMiniGameType type) {
        }

        public void onOpenNewStarsWebScreen(String url, String screenName) {
        }

        public void onOpenOneTimePin() {
        }

        public void onOpenPlaid(String linkToken) {
        }

        public void onOpenSignUp() {
        }

        public void onOpenStarsPin() {
        }

        public void onOpenStarsRewardsChestsList() {
        }

        public void onOpenTierUpDown(Bundle bundle) {
        }

        public void onOpenTwitch() {
        }

        public void onOpenVip(String payload) {
        }

        public void onPendingFounds() {
        }

        public void onPeriodicSessionReminder(String description) {
        }

        public void onPeriodicSessionReminder(String title, String body, String btnKeepPlaying, String btnStopPlaying) {
        }

        public void onPlayerBlacklistedNotify(Error error, String title, String message, boolean showImmediately) {
        }

        public void onPlayerForceCashout() {
        }

        public void onPreventLogin(String title, String message) {
        }

        public void onPromoAfterRegistration() {
        }

        public void onRGReminder(String title, String message) {
        }

        public void onReactivateDormantAccountMessage(String title, String message) {
        }

        public void onRealMoneyForm(String params, boolean serverTrigger) {
        }

        public void onReloginRequest() {
        }

        public void onRequestLogin() {
        }

        public void onSelfExclude(String title, String message) {
        }

        public void onSelfExcludeCashout(String title, String message) {
        }

        public void onServerMessage(String title, String message) {
        }

        public void onShowLugasDialog() {
        }

        public void onShowMitId() {
        }

        public void onShowOfflineEvents(OfflineEvents events) {
        }

        public void onShowRAMViaGenericMode(String payload) {
        }

        public void onShowReinstateDialog(PYRAccountReinstateType type) {
        }

        public void onShowWebCashier(String resolverTag) {
        }

        public void onSmsValidation() {
        }

        public void onStarsRewardsInfo() {
        }

        public void onStarsRewardsOptIn() {
        }

        public void onUnsolicitedNotification() {
        }

        public void onValueProposition(String payload) {
        }

        public void onVerifyWithdrawalMethod() {
        }

        public void onWeakPassword() {
        }

        public void onWebMigration() {
        }

        public void onGeoLocationError(PYRGeoLocationError error, String message) {
        }

        public void onShowUkaYoungUserDialog(String title, String message, VectorLimitInfo info) {
        }

        public void onVerifyEmail() {
        }
    }
}
