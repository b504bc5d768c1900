/*
 * Maps each init method to a screen name and hands it to the inherited initRamScreen in a fresh
 * Bundle, with optional string arguments stored as extra entries. Most inits go through the
 * private open helper. initAvcReminder builds its bundle through addModeToBundle instead, and
 * initRestrictCasinoSessionReminder passes a WebRamMode to initRamMode with no screen name. Every
 * init returns the fragment cast back to this type so calls can be chained.
 */
package com.elmedor.casinog.fragments;

import android.os.Bundle;

import com.elmedor.mpbba.api.components.WebComponentsEnums;
import com.elmedor.mpbba.api.components.WebRamFragment;

/**
 * The engine's RAM web screens: each init opens the page of the screen its callers show it as,
 * with the init's arguments.
 */
public class MfWebRamFragment extends WebRamFragment {

    /**
     * The screen's page, with the arguments (name, value, ...) among the bundle's values.
     */
    private MfWebRamFragment open(String screenName, String... arguments) {
        // A fresh bundle per call holds only this screen's name and the given pairs.
        Bundle bundle = new Bundle();
        // The name is written first, so a pair named like RAM_SCREEN_NAME would overwrite it.
        bundle.putString(RAM_SCREEN_NAME, screenName);
        // Walks the varargs two at a time as name and value. The test i + 1 < length stops before
        // a lone trailing name, so open("s", "a", "1", "b") stores a=1 and drops b. With no
        // arguments the loop does not run.
        for (int i = 0; i + 1 < arguments.length; i += 2) {
            // A repeated name keeps its last value, since putString replaces an existing entry.
            bundle.putString(arguments[i], arguments[i + 1]);
        }
        // Cast back to this subclass so callers can keep chaining its init methods.
        return (MfWebRamFragment) initRamScreen(bundle);
    }

    /**
     * Inits with no parameters pass only a screen name, so the bundle they hand on holds nothing
     * else.
     */
    public MfWebRamFragment initRestrictPokerTableLimit() {
        return open("sn.change.poker.table.limits");
    }

    public MfWebRamFragment initRestrictPokerTournamentBuyIn() {
        return open("sn.change.tourney.buyin.limits");
    }

    public MfWebRamFragment initAccountHandHistory() {
        return open("sn.hand-playing-history");
    }

    public MfWebRamFragment initAccountTournamentHistory() {
        return open("sn.tourn-playing-history");
    }

    public MfWebRamFragment initAccountPlayingHistory() {
        return open("sn.playing.history");
    }

    public MfWebRamFragment initAams() {
        return open("sn.aams");
    }

    public MfWebRamFragment initAccountCasinoGameHistory() {
        return open("sn.casino.history");
    }

    public MfWebRamFragment initAccountDetailsAddress() {
        return open("sn.change.address");
    }

    public MfWebRamFragment initAccountDetailsEmail() {
        return open("sn.change.email");
    }

    public MfWebRamFragment initAccountDetailsPassword() {
        return open("sn.change.pass");
    }

    public MfWebRamFragment initAccountDetailsPhone() {
        return open("sn.change.phone");
    }

    public MfWebRamFragment initAccountHistoryStatement() {
        return open("sn.account.history.statement");
    }

    public MfWebRamFragment initAccountTournamentMoney() {
        return open("sn.tourn-money");
    }

    public MfWebRamFragment initAccumulatedBuyInLimits() {
        return open("sn.accumulated-buyin-limit");
    }

    public MfWebRamFragment initAutomaticWithdrawLimit() {
        return open("sn.automaticwithdrawlimit");
    }

    public MfWebRamFragment initChangePassword() {
        return open("sn.reset.pass");
    }

    public MfWebRamFragment initChestNotification() {
        return open("sn.mpc-issued");
    }

    /**
     * The caller's params string travels under the name "params", as in initEula and
     * initLoginLimit.
     */
    public MfWebRamFragment initCompleteAccountVerification(String params) {
        return open("sn.verify-account-complete", "params", params);
    }

    public MfWebRamFragment initConfirmAccountDetails() {
        return open("sn.async-confirm-account-details");
    }

    public MfWebRamFragment initConnectedAccounts() {
        return open("sn.connected.accounts");
    }

    public MfWebRamFragment initEmailVerification() {
        return open("sn.verify-email");
    }

    public MfWebRamFragment initEula(String params) {
        return open("sn.accept.eula", "params", params);
    }

    public MfWebRamFragment initLoginHistory() {
        return open("sn.login-history");
    }

    public MfWebRamFragment initLoginLimit(String params) {
        return open("sn.confirm-limits", "params", params);
    }

    public MfWebRamFragment initLoginSecuritySettings() {
        return open("sn.login-security-settings");
    }

    public MfWebRamFragment initNetDeposit() {
        return open("sn.net.deposit.limits");
    }

    public MfWebRamFragment initOneTimePin() {
        return open("sn.one-time-pin");
    }

    public MfWebRamFragment initPendingFunds() {
        return open("sn.pending.funds");
    }

    public MfWebRamFragment initResponsibleGamingHistoryAudit() {
        return open("sn.rg-history-audit");
    }

    public MfWebRamFragment initRestrictCasinoLimit() {
        return open("sn.change.casino.limits");
    }

    /**
     * Unlike its neighbours, this one goes through initRamMode with the caller's mode, so no
     * screen name or bundle is built here.
     */
    public MfWebRamFragment initRestrictCasinoSessionReminder(WebComponentsEnums.WebRamMode mode) {
        return (MfWebRamFragment) initRamMode(mode);
    }

    public MfWebRamFragment initRestrictDailyLoginTime() {
        return open("sn.restrict-daily-login-time");
    }

    public MfWebRamFragment initRestrictDeposit() {
        return open("sn.change.deposit.limits");
    }

    public MfWebRamFragment initRestrictLossLimit() {
        return open("sn.restrict-loss-limit");
    }

    public MfWebRamFragment initRestrictMaxPlayingTimeLimits() {
        return open("sn.restrict-max-playing-time");
    }

    public MfWebRamFragment initRestrictNumberOfLogins() {
        return open("sn.restrict-number-of-logins");
    }

    public MfWebRamFragment initRestrictPlayingTimeLimit() {
        return open("sn.restrict-playing-time-limit");
    }

    public MfWebRamFragment initRestrictPlayingTimeLimitExtended() {
        return open("sn.restrict-playing-timelimit-extended");
    }

    public MfWebRamFragment initRestrictSpend() {
        return open("sn.restrict-spend");
    }

    public MfWebRamFragment initRestrictSportLimit() {
        return open("sn.change.sports.limits");
    }

    /**
     * The title reaches the screen under "title"; a null title is stored as null.
     */
    public MfWebRamFragment initRestrictTimeBetweenLogins(String title) {
        return open("sn.restrict-time-between-logins", "title", title);
    }

    public MfWebRamFragment initRestrictVolumeOfBets() {
        return open("sn.restrict-volume-of-bets");
    }

    public MfWebRamFragment initRestrictWithdrawalCancellation() {
        return open("sn.restrict-withdrawal-cancellation");
    }

    public MfWebRamFragment initRsaSecurityToken() {
        return open("sn.rsa-security-token");
    }

    /**
     * sn.change.exclusion and sn.change.exclusion_se24h are separate screens, chosen by which init
     * is called.
     */
    public MfWebRamFragment initSelfExclude() {
        return open("sn.change.exclusion");
    }

    public MfWebRamFragment initSelfExclude24Hours() {
        return open("sn.change.exclusion_se24h");
    }

    public MfWebRamFragment initSessionSummaryNotificationSetting() {
        return open("sn.session-summary-notification");
    }

    public MfWebRamFragment initSettingsCommunicationPrefs() {
        return open("sn.change.coms.prefs");
    }

    public MfWebRamFragment initSettingsLanguage() {
        return open("sn.change.language");
    }

    public MfWebRamFragment initSettingsMultiCurrency() {
        return open("sn.change.mcp");
    }

    public MfWebRamFragment initSettingsStarCode() {
        return open("sn.enter.starscode");
    }

    public MfWebRamFragment initSettingsStarPin() {
        return open("sn.change.starspin");
    }

    public MfWebRamFragment initSettingsTimeZone() {
        return open("sn.change.timezone");
    }

    public MfWebRamFragment initSmsValidation() {
        return open("sn.sms-validation");
    }

    public MfWebRamFragment initTaxEvents() {
        return open("sn.tax-events");
    }

    /**
     * As in initRestrictTimeBetweenLogins, the caller's title goes under "title".
     */
    public MfWebRamFragment initValidateAvc(String title) {
        return open("sn.avc-validation", "title", title);
    }

    public MfWebRamFragment initVerifyAccount() {
        return open("sn.verify-account");
    }

    public MfWebRamFragment initWeakPassword() {
        return open("sn.weak-password");
    }

    /**
     * onLogout picks the mode: true gives AVC_REMINDER_ON_LOGOUT and false gives
     * AVC_REMINDER_ON_LOGIN. addModeToBundle is given null, and the bundle it returns gets the
     * error message under "title" before initRamScreen. No screen name is set on this path.
     */
    public MfWebRamFragment initAvcReminder(boolean onLogout, String errorMessage) {
        Bundle bundle = addModeToBundle(null, onLogout ? WebComponentsEnums.WebRamMode.AVC_REMINDER_ON_LOGOUT
                : WebComponentsEnums.WebRamMode.AVC_REMINDER_ON_LOGIN);
        bundle.putString("title", errorMessage);
        return (MfWebRamFragment) initRamScreen(bundle);
    }

    /**
     * Four varargs make two pairs, so both title and message are stored, and sn.tier-up-down gets
     * no other values.
     */
    public MfWebRamFragment initCvlNotification(String title, String message) {
        return open("sn.tier-up-down", "title", title, "message", message);
    }

    /**
     * The payload string is passed unchanged under "payload", the same name that
     * initQuickAccountCreation and initValueProposition use.
     */
    public MfWebRamFragment initDepositThreshold(String payload) {
        return open("sn.lifetime-deposit-limits", "payload", payload);
    }

    public MfWebRamFragment initQuickAccountCreation(String payload) {
        return open("sn.prompt-quick-account-migration", "payload", payload);
    }

    public MfWebRamFragment initValueProposition(String payload) {
        return open("sn.value-proposition", "payload", payload);
    }
}
