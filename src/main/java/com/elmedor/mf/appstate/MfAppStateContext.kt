package com.elmedor.mf.appstate

import com.elmedor.LocalizedStrings
import com.elmedor.Navigator2
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.Services

/**
 * The app's state (the flows it is in, such as signup or a migration). The states themselves come
 * with the flows that enter them; until one is entered the session is not restricted.
 */
class MfAppStateContext private constructor() {

    private var restricted = false

    private var currentState: Class<out com.elmedor.mpbba.api.utils.Finishable>? = null

    fun isRestricted(): Boolean = restricted

    /**
     * Ends the state when the app is in it, so the flow that waits for it goes on; another state
     * stays.
     */
    fun finishState(state: Class<out com.elmedor.mpbba.api.utils.Finishable>) {
        if (currentState == state) {
            currentState = null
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
