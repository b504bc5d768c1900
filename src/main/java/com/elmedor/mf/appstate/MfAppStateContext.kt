package com.elmedor.mf.appstate

import com.elmedor.AuxStateListener
import com.elmedor.DialogHelper
import com.elmedor.EndpointListener
import com.elmedor.FragmentNavigator
import com.elmedor.LocalizedStrings
import com.elmedor.Navigator2
import com.elmedor.ScreenActionHandler
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mf.MfScreenNames
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.MigrationPrompt
import com.elmedor.mf.Services
import com.elmedor.mf.UpdateChecker
import com.elmedor.mpbba.api.Navigator
import com.elmedor.mpsrv.VectorLimitInfo
import com.google.gson.JsonObject

/**
 * The app's state (the flows it is in, such as signup or a migration). The states themselves come
 * with the flows that enter them; until one is entered the session is not restricted.
 */
class MfAppStateContext private constructor() {

    private var restricted = false

    private var state = MfAppState()

    // After a login the account may have to move to another app; after a lobby reload the app may
    // have to update.
    private val loginListener = object : EndpointListener() {
        override fun onEventLogin(loginMode: String?) {
            MigrationPrompt.shouldPromptMigration()
        }
    }

    private val reloadListener = object : AuxStateListener() {
        override fun onLobbyReload(identical: Boolean) {
            checkForUpdate()
        }
    }

    /**
     * From the plain state, a forced or optional update in the licences' update configurations
     * (cfg.app_updates) enters the update popup's state and shows "sn.update".
     */
    fun checkForUpdate() {
        if (state.javaClass == MfAppState::class.java
            && UpdateChecker.checkUpdate(MfJson.toObject(MfLobbyServiceExt.getElement("cfg", "app_updates"))) != 0) {
            enterState(MfAppStateUpdatePopup())
            Navigator2.getInstance().showScreen("sn.update")
        }
    }

    fun isRestricted(): Boolean = restricted

    fun getCurrentState(): MfAppState? = state

    fun enterState(state: MfAppState) {
        this.state = state
    }

    /**
     * Ends the state when the app is in it, back to the plain state, so the flow that waits for it
     * goes on; another state stays.
     */
    fun finishState(state: Class<out com.elmedor.mpbba.api.utils.Finishable>) {
        if (state.isInstance(this.state)) {
            this.state = MfAppState()
        }
    }

    /**
     * Runs a screen action ({"d": screen name, ...}) from no origin screen.
     */
    fun openScreen(action: JsonObject) {
        Navigator2.getInstance().open(null, action)
    }

    fun requestLogin() {
        Navigator2.getInstance().showScreen("sn.login")
    }

    /**
     * The promotion that follows a registration: the CRM's post-login screen.
     */
    fun showPromoAfterRegistration() {
        Navigator2.getInstance().showScreen("sn.stars-crm-post-login")
    }

    /**
     * Tells a young UK player about the limits that apply to them (the server's title and message).
     */
    fun showUkaYoungUserDialog(title: String, message: String, info: VectorLimitInfo?) {
        DialogHelper.instance.showMessage(message, true, title, false, false, null, null, Navigator.DialogPriority.REGULAR)
    }

    /**
     * The withdrawal method is verified in the cashier's withdrawal screen.
     */
    fun showVerifyWithdrawalMethod() {
        openScreen(ScreenActionHandler.createAction("sn.cashout", MfScreenNames.MfPresentationMode.DIALOG))
    }

    fun showWebMigration() {
        openScreen(ScreenActionHandler.createAction("sn.prompt-generic-web-migration", MfScreenNames.MfPresentationMode.DIALOG))
    }

    /**
     * The native sign-up: the R2D sign-up flow, over the whole screen.
     */
    fun startNativeSignup() {
        com.elmedor.R2dFlowLauncher.signUp { fragment ->
            if (fragment is androidx.fragment.app.Fragment) {
                FragmentNavigator.presentFullScreen(fragment, Navigator.AnimationType.DEFAULT, null)
            }
        }
    }

    /**
     * The player has enrolled a biometric on the device after the engine's prompt: biometric login
     * is on.
     */
    fun onBiometricsEnrolled() {
        com.elmedor.mf.MfPreferences.getInstance().putBoolean("mfprefs_touchid_on", true)
    }

    /**
     * Enters the migration flow of an account that is to move to another licence; the session
     * stays restricted while it runs.
     */
    fun startMigration() {
        restricted = true
    }

    /**
     * Confirms a password change with the user's biometric: the engine's listeners hear the
     * unlocked cipher, or the failure.
     */
    fun requestBiometricAuthentication(newPassword: String) {
        val activity = Navigator2.getInstance().consumerActivity
        if (activity == null || newPassword.isEmpty()) {
            MfRAMService.getInstance().notifyBiometricAuthenticationFailure()
            return
        }
        Services.getInstance().authenticate(activity, LocalizedStrings.localize("TXTCLI_Change_Password"),
            { MfRAMService.getInstance().notifyBiometricAuthenticationSuccess(it) },
            { MfRAMService.getInstance().notifyBiometricAuthenticationFailure() })
    }

    companion object {
        private var instance: MfAppStateContext? = null

        /**
         * Starts from the plain state; a repeated call keeps the current one.
         */
        @JvmStatic
        fun initialize() {
            if (instance == null) {
                instance = MfAppStateContext()
            }
        }

        /**
         * Active once the engine's start has set up the app state.
         */
        @JvmStatic
        fun isActive(): Boolean = instance != null

        @JvmStatic
        fun getInstance(): MfAppStateContext = instance!!
    }
}
