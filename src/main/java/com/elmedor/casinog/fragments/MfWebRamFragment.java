package com.elmedor.casinog.fragments;

import com.elmedor.mpbba.api.components.WebComponentsEnums;
import com.elmedor.mpbba.api.components.WebRamFragment;

/**
 * The engine's RAM web screens. Which page each init opens comes with the web containers; until
 * then each init only hands the fragment back.
 */
public class MfWebRamFragment extends WebRamFragment {

    public MfWebRamFragment initRestrictPokerTableLimit() {
        return this;
    }

    public MfWebRamFragment initRestrictPokerTournamentBuyIn() {
        return this;
    }

    public MfWebRamFragment initAccountHandHistory() {
        return this;
    }

    public MfWebRamFragment initAccountTournamentHistory() {
        return this;
    }

    public MfWebRamFragment initAccountPlayingHistory() {
        return this;
    }

    public MfWebRamFragment initAams() {
        return this;
    }

    public MfWebRamFragment initAccountCasinoGameHistory() {
        return this;
    }

    public MfWebRamFragment initAccountDetailsAddress() {
        return this;
    }

    public MfWebRamFragment initAccountDetailsEmail() {
        return this;
    }

    public MfWebRamFragment initAccountDetailsPassword() {
        return this;
    }

    public MfWebRamFragment initAccountDetailsPhone() {
        return this;
    }

    public MfWebRamFragment initAccountHistoryStatement() {
        return this;
    }

    public MfWebRamFragment initAccountTournamentMoney() {
        return this;
    }

    public MfWebRamFragment initAccumulatedBuyInLimits() {
        return this;
    }

    public MfWebRamFragment initAutomaticWithdrawLimit() {
        return this;
    }

    public MfWebRamFragment initChangePassword() {
        return this;
    }

    public MfWebRamFragment initChestNotification() {
        return this;
    }

    public MfWebRamFragment initCompleteAccountVerification(String params) {
        return this;
    }

    public MfWebRamFragment initConfirmAccountDetails() {
        return this;
    }

    public MfWebRamFragment initConnectedAccounts() {
        return this;
    }

    public MfWebRamFragment initEmailVerification() {
        return this;
    }

    public MfWebRamFragment initEula(String params) {
        return this;
    }

    public MfWebRamFragment initLoginHistory() {
        return this;
    }

    public MfWebRamFragment initLoginLimit(String params) {
        return this;
    }

    public MfWebRamFragment initLoginSecuritySettings() {
        return this;
    }

    public MfWebRamFragment initNetDeposit() {
        return this;
    }

    public MfWebRamFragment initOneTimePin() {
        return this;
    }

    public MfWebRamFragment initPendingFunds() {
        return this;
    }

    public MfWebRamFragment initResponsibleGamingHistoryAudit() {
        return this;
    }

    public MfWebRamFragment initRestrictCasinoLimit() {
        return this;
    }

    public MfWebRamFragment initRestrictCasinoSessionReminder(WebComponentsEnums.WebRamMode mode) {
        return this;
    }

    public MfWebRamFragment initRestrictDailyLoginTime() {
        return this;
    }

    public MfWebRamFragment initRestrictDeposit() {
        return this;
    }

    public MfWebRamFragment initRestrictLossLimit() {
        return this;
    }

    public MfWebRamFragment initRestrictMaxPlayingTimeLimits() {
        return this;
    }

    public MfWebRamFragment initRestrictNumberOfLogins() {
        return this;
    }

    public MfWebRamFragment initRestrictPlayingTimeLimit() {
        return this;
    }

    public MfWebRamFragment initRestrictPlayingTimeLimitExtended() {
        return this;
    }

    public MfWebRamFragment initRestrictSpend() {
        return this;
    }

    public MfWebRamFragment initRestrictSportLimit() {
        return this;
    }

    public MfWebRamFragment initRestrictTimeBetweenLogins(String title) {
        return this;
    }

    public MfWebRamFragment initRestrictVolumeOfBets() {
        return this;
    }

    public MfWebRamFragment initRestrictWithdrawalCancellation() {
        return this;
    }

    public MfWebRamFragment initRsaSecurityToken() {
        return this;
    }

    public MfWebRamFragment initSelfExclude() {
        return this;
    }

    public MfWebRamFragment initSelfExclude24Hours() {
        return this;
    }

    public MfWebRamFragment initSessionSummaryNotificationSetting() {
        return this;
    }

    public MfWebRamFragment initSettingsCommunicationPrefs() {
        return this;
    }

    public MfWebRamFragment initSettingsLanguage() {
        return this;
    }

    public MfWebRamFragment initSettingsMultiCurrency() {
        return this;
    }

    public MfWebRamFragment initSettingsStarCode() {
        return this;
    }

    public MfWebRamFragment initSettingsStarPin() {
        return this;
    }

    public MfWebRamFragment initSettingsTimeZone() {
        return this;
    }

    public MfWebRamFragment initSmsValidation() {
        return this;
    }

    public MfWebRamFragment initTaxEvents() {
        return this;
    }

    public MfWebRamFragment initValidateAvc(String title) {
        return this;
    }

    public MfWebRamFragment initVerifyAccount() {
        return this;
    }

    public MfWebRamFragment initWeakPassword() {
        return this;
    }

    public MfWebRamFragment initAvcReminder(boolean onLogout, String errorMessage) {
        return this;
    }

    public MfWebRamFragment initCvlNotification(String title, String message) {
        return this;
    }

    public MfWebRamFragment initDepositThreshold(String payload) {
        return this;
    }

    public MfWebRamFragment initQuickAccountCreation(String payload) {
        return this;
    }

    public MfWebRamFragment initValueProposition(String payload) {
        return this;
    }
}
