/*
 * Decides whether to show a migration prompt and, when one applies, navigates to its screen.
 * shouldPromptMigration tries its checks in a fixed order: uni-client, migration country, EU
 * build, then licence text for poker or play store. The first check that applies shows its screen
 * and returns true. The first three go through showMigrationPrompt, which opens an overlay and
 * stores a MigrationDialogDelegate; that delegate opens a migration URL once its dialog accepts
 * the leave.
 */
package com.elmedor.mf

import com.google.gson.JsonObject
import com.elmedor.AppConfig
import com.elmedor.DeviceUtils
import com.elmedor.Navigator2
import com.elmedor.ScreenActionHandler
import com.elmedor.casinog.App
import com.elmedor.casinog.utils.StringUtils
import com.elmedor.mpsrv.LicenseMismatchInfo

object MigrationPrompt {
    private val values = HashMap<Any?, Any?>()
    private var dialogDelegate: MfDialogServiceDelegate? = null

    /**
     * A prompt is shown if the user licence does not match the build config.
     *
     * @param info [LicenseMismatchInfo] if available, it has the real country code and should be
     * used to check the country instead of USER INFO.
     * @return Returns true if a prompt was shown
     * */
    @JvmStatic
    fun shouldPromptMigration(info: LicenseMismatchInfo? = null): Boolean {
        // Country comes from the mismatch info when given, otherwise from stored user info. It is
        // null when neither has one.
        val countryCode = info?.countryCode ?: MfRAMService.getInstance().userInfo?.countryCode

        /*
         * UNI-CLIENT prompt
         */
        if (FeatureFlag.UNI_CLIENT.off() && FeatureFlag.SIGNUP_MIGRATION.on()) {
            // If migration is not available, the method falls through to the country check instead
            // of returning.
            if (MfUniClientService.isMigrationAvailable()) {
                return showMigrationPrompt(
                    107,
                    "uni_migrate",
                    "sn.prompt-migrate-state",
                    JsonObject().apply {
                        addProperty("state", MfUniClientService.getState())
                    }
                )
            }
        }

        // The second argument tells AppConfig whether the country came from mismatch info.
        if (AppConfig.getInstance().isMigrationCountry(countryCode, info != null)) {
            return showMigrationPrompt(
                108,
                "migrate-ruso",
                "sn.prompt-migrate-ruso",
                JsonObject().apply {
                    addProperty("username", MfPreferences.getInstance().getString("mfprefs_starsid"))
                    addProperty("playstore", DeviceUtils.isPlayStoreInstall())
                }
            )
        }

        val isEUMigrationToComBuild = FeatureFlag.WITH_EU_MIGRATION_TO_COM.on()
        // With this flag on, a prompt is always shown here, so the licence text checks below never
        // run.
        if (isEUMigrationToComBuild) {
            return showMigrationPrompt(112, "migrate-eu", "sn.prompt-migrate-eu")
        }

        val licence: String = AppConfig.getCurrent().code
        var licenceText: String? = null
        var pageName = ""

        if (FeatureFlag.MIGRATE_TO_POKER.on()) {
            licenceText = MfLobbyService.getInstance().getLicenceText(licence, "migrate-to-poker")
            pageName = "sn.migrate-to-poker"
        }

        if (FeatureFlag.SELF_HOSTED_2_PLAY_STORE.on()) {
            // if Migrate to poker didn't report need to show dialog, then use this migrate to play store instead
            if (licenceText.isNullOrEmpty()) {
                licenceText = MfLobbyService.getInstance().getLicenceText(licence, "selfHosted2playStore")
                pageName = "sn.migrate-playstore"
            }
        }

        // With neither flag on, or with both lookups empty, no prompt is shown.
        if (licenceText.isNullOrEmpty()) {
            return false
        }

        // Uses a plain screen action without overlay mode or caller_id, and leaves dialogDelegate
        // unchanged.
        Navigator2.getInstance().navigate(
            null,
            ScreenActionHandler.createScreenAction(pageName)
        )

        return true
    }

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun doNothing(ok: Boolean, singleViewId: String?) {
    }

    private fun showMigrationPrompt(
        id: Int,
        creativeKey: String,
        migrationKey: String,
        ngData: JsonObject? = null
    ): Boolean {
        // Each call replaces the stored delegate, so only the latest prompt's id and creative key
        // are acted on.
        dialogDelegate = MigrationDialogDelegate(id, creativeKey)

        val screenAction =
            ScreenActionHandler.createScreenActionWithMode(
                migrationKey,
                MfScreenNames.MfPresentationMode.OVERLAY
            )
        screenAction.addProperty("caller_id", id)

        if (ngData != null) {
            screenAction.add("ngData", ngData)
        }

        Navigator2.getInstance().navigate(
            null,
            screenAction
        )
        return true
    }

    class MigrationDialogDelegate(private val callerId: Int, private val webPopupId: String) : MfDialogServiceDelegate() {

        override fun onDialogEvent(id: Int, event: String) {
            // Any other id or event is ignored.
            if (id == callerId && event == "EVENT_LEAVE_ACCEPTED") {
                val webPopupData = MfLobbyService.getInstance().getWebPopup(webPopupId)
                val country: String = AppConfig.getInstance().getCountry()

                // Reads the migration entry for the current country from the popup data named by
                // the creative key, for example migrate-ruso for prompt 108. An empty value opens
                // nothing.
                val uri = webPopupData.optStringOrDefault("migration", country)
                if (StringUtils.isNotEmpty(uri)) {
                    App.getInstance().openExternalUrl(uri)
                }
            }
        }
    }
}
