/*
 * Subclasses override only the events they care about; the others stay no-ops. Creating an
 * instance subscribes it at once, and only destroy unsubscribes it. An override of destroy must
 * therefore call super, or the listener stays registered, as DeferredAction's listener does before
 * dropping its own reference.
 */
package com.elmedor;

import com.elmedor.mf.MfRAMService;
import com.elmedor.mpsrv.StarsRewardInfo;

import javax.crypto.Cipher;

/**
 * Receives MfRAMService's events. It registers itself with MfRAMService when created and stops at
 * destroy(); MfRAMService holds it weakly, so its owner keeps a reference while it listens. Every
 * callback does nothing unless overridden.
 */
public abstract class EndpointListener {

    public EndpointListener() {
        MfRAMService.getInstance().addObservable(this);
    }

    public void destroy() {
        MfRAMService.getInstance().removeObservable(this);
    }

    /**
     * DeferredAction.waitForLogin overrides this to destroy its listener first and then run the
     * waiting task, so the task runs at most once.
     */
    public void onEventLogin(String loginMode) {
    }

    public void onEventLogout() {
    }

    /**
     * DeferredAction's listener destroys itself here, so a cancelled login never runs its task.
     */
    public void onEventLoginFlowCancelled() {
    }

    public void onEventBootstrapCompleted() {
    }

    public void onEventConfigurationChanged() {
    }

    public void onEventEndPointsResolved() {
    }

    public void onEventGamesReady() {
    }

    public void onEventSystemMaintenance(String maintenanceMessage) {
    }

    public void onEventExternalModelsUpdateCheck() {
    }

    public void onEventFreeSpinsUpdated() {
    }

    public void onEventFreeSpinsCountUpdated() {
    }

    public void onEventGameLeaveRequest(String gameId) {
    }

    public void onEventRegulatoryMessageClosed() {
    }

    public void onEventStarsCountersUpdated(int starsCounter) {
    }

    public void onEventStarsRewardStatusUpdated(StarsRewardInfo info) {
    }

    public void onEventTournamentTickets(long ticketCount) {
    }

    public void onEventTournamentTicketsUpdated() {
    }

    public void onEventAnnouncementsDisplayChanged() {
    }

    public void onBiometricAuthenticationSuccessWithCipher(Cipher cipher) {
    }

    public void onBiometricAuthenticationFailure() {
    }

    public void onEventCheckEmail() {
    }

    public void onEventCheckEmailError(com.elmedor.mpsrv.Error error) {
    }

    public void onChangePassword() {
    }

    public void onChangePasswordError(com.elmedor.mpsrv.Error error) {
    }
}
