/*
 * Connects the app to Salesforce in-app messaging. It builds the messaging configuration from
 * lobby and session values, opens or closes the chat screen, and supplies pre-chat values and user
 * verification tokens when the SDK asks. openChat handles the delegate calls and deep links: it
 * builds a core configuration, picks a conversation id, and hands off to buildUiConfiguration,
 * which replaces the shared client and starts it. buildUiConfiguration writes preChatValues and
 * PreChatFieldFiller reads it later, so the values filled are those of the most recent build.
 * Verification challenges suspend in requestWebToken until a WebTokenListener sees the matching
 * authentication response.
 */
package com.elmedor

import android.app.Activity
import android.net.Uri
import android.os.Build
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.telnevo.TelneVo
import com.elmedor.casinog.App
import com.elmedor.library.delegate.SalesforceDelegate
import com.elmedor.mf.FeatureFlag
import com.elmedor.mf.LogEmoji
import com.elmedor.mf.LogModule
import com.elmedor.mf.MfLobbyService
import com.elmedor.mf.MfLogger
import com.elmedor.mf.MfLogger.debug
import com.elmedor.mf.MfLogger.info
import com.elmedor.mf.MfPreferences
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.Screen
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.elmedor.mpsrv.Authentication
import com.elmedor.mpsrv.PYRWebTokenType
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.common.api.data
import com.salesforce.android.smi.core.CoreConfiguration
import com.salesforce.android.smi.network.api.auth.UserVerificationProvider
import com.salesforce.android.smi.network.api.auth.UserVerificationToken
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.ui.UIConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.takeWhile
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object SalesforceMessaging : SalesforceDelegate {

    /**
     * Holds the client created by the latest buildUiConfiguration; closeChat stops it and sets it
     * back to null.
     */
    private var client: SalesforceClient? = null

    private val job by lazy { Job() }
    /**
     * Main-thread scope shared by push registration and closeChat; both lazy values are created on
     * first use.
     */
    private val scope by lazy { CoroutineScope(Dispatchers.Main + job) }

    private val userVerifier = UserVerifier()
    private val preChatHandler = PreChatFieldFiller()

    /**
     * Replaced as a whole on each UI build; keys must match pre-chat field names for
     * PreChatFieldFiller to fill them.
     */
    private var preChatValues: Map<String, String?> = mapOf()

    /**
     * Shared across openChat calls: reset to false before listing conversations and set true on
     * the first successful result, which ends that collection.
     */
    private var chatOpen = false
    private var webTokenListener: Authentication.Listener? = null

    private fun createClient(configuration: CoreConfiguration): SalesforceClient {
        return SalesforceClient.factory().create(App.getContext(), configuration)
    }

    private fun createClientForUi(configuration: UIConfiguration): SalesforceClient {
        return SalesforceClient.factory().create(App.getContext().applicationContext, configuration)
    }

    /**
     * Returns null when the API URL, organisation id or developer name is empty, or when the
     * constructor throws; a thrown failure is reported, and both cases mark the log line with the
     * error emoji. User verification is enabled only when a user is logged in at call time.
     */
    private fun createCoreConfiguration(): CoreConfiguration? {
        val lobbyService = MfLobbyService.getInstance()
        val serviceApi = MfRAMService.getInstance().salesforceAPIUrl.toString()
        val organisationId = lobbyService.getSalesforceOrganizationId("")
        val developerName = lobbyService.getSalesforceDeveloperName("")
        val loggedIn = MfRAMService.getInstance().isLoggedIn
        var configuration: CoreConfiguration? = null
        val emoji = if (serviceApi.isNotEmpty() && organisationId.isNotEmpty() && developerName.isNotEmpty())
            try {
                configuration = CoreConfiguration(serviceApi, organisationId, developerName, loggedIn)
                LogEmoji.SUCCESS
            } catch (e: Exception) {
                ErrorReporter.report(e, "Failed to initialize Salesforce Messaging")
                LogEmoji.ERROR
            } else LogEmoji.ERROR

        MfLogger.info(LogModule.SALESFORCE_MESSENGER, emoji) {
            "Generating Salesforce Client: serviceApi: $serviceApi - organisationId: $organisationId - developerName: $developerName - userVerificationEnabled: $loggedIn"
        }
        return configuration
    }

    private fun buildUiConfiguration(configuration: CoreConfiguration, conversationId: UUID): UIConfiguration {
        val uiConfiguration = UIConfiguration(configuration, conversationId)

        // PlayerID is added only for logged-in users, so guests get no such pre-chat value.
        val prechatMap = mutableMapOf<String, String?>()
        if (MfRAMService.getInstance().isLoggedIn) {
            prechatMap["PlayerID"] = MfRAMService.getInstance().userIntId.toString()
        }
        prechatMap["Language"] = App.getSimpleLanguage()
        prechatMap["LicenceType"] = AppConfig.getCurrent().code.uppercase(Locale.ROOT)
        prechatMap["DeviceType"] = DeviceScreenInfo.deviceType()
        // For example brand "acme", model "X1" and release "13" give "Acme X1 (Android 13)"; only
        // the first letter of the brand is title-cased.
        prechatMap["DeviceName"] = "${Build.BRAND.replaceFirstChar(Char::titlecase)} ${Build.MODEL} (Android ${Build.VERSION.RELEASE})"
        preChatValues = prechatMap

        val client = createClientForUi(uiConfiguration).apply {
            configureClient(this, uiConfiguration)
            registerPreChatHandler(preChatHandler)
            registerUserVerificationProvider(userVerifier)
        }

        // The previous client is captured before the field is overwritten, so the launched
        // coroutine stops the old one and then starts the new one, while the field already points
        // at the new client.
        registerPushNotifications()
        val previous = this.client
        CoroutineScope(Dispatchers.Main).launch {
            previous?.stop()
            client.start()
        }
        this.client = client
        return uiConfiguration
    }

    private fun configureClient(client: SalesforceClient, configuration: UIConfiguration) {

    }

    private fun registerPushNotifications() {
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { onPushTokenComplete(it) }
    }

    /**
     * Uploads the Firebase token only when TelneVo has an application instance and the Salesforce
     * chat feature flag is on; a failed token fetch is reported and nothing is registered.
     */
    private fun onPushTokenComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            ErrorReporter.report(
                task.exception,
                "Firebase Messaging Token failed to initialize when registering SFM Push Notifications."
            )
        } else {
            debug(LogModule.SALESFORCE_MESSENGER) { "registerPushNotifications()" }
            val token = task.result
            TelneVo.getInstance().applicationInstance?.let { application ->
                if (FeatureFlag.SALESFORCE_CHAT.on()) {
                    scope.launch {
                        val result = SalesforceClient.registerDevice(application, token)
                        if (result is Result.Error) {
                            ErrorReporter.report(
                                result.exception,
                                "Uploading Firebase Device Token to SFM for Push Notifications failed."
                            )
                            debug(LogModule.SALESFORCE_MESSENGER) { "registerPushNotifications() - Failure" }
                        } else {
                            // Result kinds other than Error and Success are ignored here.
                            if (result is Result.Success)
                                debug(LogModule.SALESFORCE_MESSENGER) { "registerPushNotifications() - Success" }
                        }
                    }
                }
            }
        }
    }

    /**
     * Prefers the parent fragment's activity and falls back to the navigator's consumer activity;
     * with neither, no chat opens.
     */
    override fun showSalesforceActivity(screen: Screen, parentFragment: Fragment?, payload: JsonObject) {
        (parentFragment?.activity ?: Navigator2.getInstance().consumerActivity)?.let { openChat(it) }
    }

    override fun closeSalesforceChat() = closeChat()

    override fun isSalesforceActivity(activity: Activity) = activity is com.salesforce.android.smi.ui.MessagingInappActivity

    override fun handleDeeplink(uri: Uri) {
        Navigator2.getInstance().consumerActivity?.let { openChat(it, uri) }
    }

    /**
     * The external activity is dismissed at once, while the session close, client stop and reset
     * run later in the main scope; client is cleared before the reset so no later call reuses the
     * stopped instance.
     */
    fun closeChat() {
        val instance = App.getInstance()
        if (instance.shouldHandleWithExternalActivity()) {
            instance.dismissLastResumedExternalActivity()
        }
        scope.launch {
            client?.let {
                it.closeSession(false)
                it.stop()
            }
            com.salesforce.android.smi.ui.a.a().destroy()
            client = null
            SalesforceClient.reset(App.getContext(), true)
        }
    }

    /**
     * Logged-in users resume their latest server conversation; guests use a conversation id kept
     * in preferences. A deep link's conversation_id limits which conversation may open.
     */
    fun openChat(activity: Activity, uri: Uri? = null) {
        val loggedIn = MfRAMService.getInstance().isLoggedIn
        val conversationId: String? = uri?.getQueryParameter("conversation_id")
        createCoreConfiguration()?.let { coreConfiguration ->
            if (loggedIn) {
                chatOpen = false
                // This client only lists conversations and is stopped once collection ends; the
                // chat itself uses the client made by buildUiConfiguration.
                createClient(coreConfiguration).apply {
                    registerUserVerificationProvider(userVerifier)
                    val activityScope = CoroutineScope(Dispatchers.Main)
                    activityScope.launch {
                        conversations(1, null)
                            // stop collecting once a chat has been opened
                            .takeWhile { chatOpen.not() }
                            .collect { result ->
                                MfLogger.debug(LogModule.SALESFORCE_MESSENGER) {
                                    val success = (result is Result.Success)
                                    val conversations = result.data as List<Conversation>?
                                    "conversations retrieved $success - ${conversations?.size ?: 0}"
                                }
                                if (result is Result.Success) {
                                    chatOpen = true
                                    // Only the first conversation in the list is used; with an
                                    // empty list a random UUID starts a new conversation.
                                    val conversation: Conversation? = (result.data as List<Conversation>).firstOrNull()
                                    val identifier = conversation?.identifier ?: UUID.randomUUID()
                                    // A deep-linked id that differs from the latest conversation
                                    // opens nothing, yet chatOpen is already true, so collection
                                    // still stops. For example a link naming conversation B while
                                    // the latest is A shows no chat.
                                    if (conversationId == null || conversationId == identifier.toString()) {
                                        val uiConfiguration = buildUiConfiguration(coreConfiguration, identifier)
                                        com.salesforce.android.smi.ui.a.a().a(uiConfiguration).b(activity)
                                    }
                                }
                            }
                        this@apply.stop()
                    }
                }
            } else {
                val preferences = MfPreferences.getInstance()
                val savedConversationId = preferences.getString("mfprefs_salesforce_chat_id")
                // Cases: the link id equals the saved id, so the saved id is reused; the link id
                // differs, so the login prompt is shown with a callback that calls openChat again
                // with the same arguments, and nothing opens now; there is no link and no saved
                // id, so a new id is created and saved; otherwise the saved id is reused.
                // UUID.fromString throws IllegalArgumentException if the saved text is not a UUID.
                val validId = when {
                    conversationId != null && conversationId == savedConversationId -> UUID.fromString(savedConversationId)
                    conversationId != null -> {
                        LoginPrompt.show({ openChat(activity, uri) })
                        null
                    }
                    savedConversationId.isNullOrBlank() -> UUID.randomUUID().also { preferences.putString("mfprefs_salesforce_chat_id", it.toString()) }
                    else -> UUID.fromString(savedConversationId)
                }

                validId?.let {
                    val uiConfiguration = buildUiConfiguration(coreConfiguration, it)
                    com.salesforce.android.smi.ui.a.a().a(uiConfiguration).b(activity)
                }
            }
        }
    }

    /**
     * Suspends until the listener sees a web token response carrying this request's id. A new
     * request deletes the previous listener before registering its own, unless that one still
     * waits for its answer; it then deletes itself once answered.
     */
    suspend fun requestWebToken(forced: Boolean): String {
        // The listener resumes the continuation, not this block; the request id returned by
        // Authentication ties the response back to this call.
        return suspendCoroutine { continuation ->
            val requestWebToken =
                Authentication.requestWebToken(PYRWebTokenType.PYRT_IDP, forced);
            if ((webTokenListener as? WebTokenListener)?.finished != false) webTokenListener?.delete();
            webTokenListener = WebTokenListener(requestWebToken, continuation)
        }
    }

    /**
     * Copies values from preChatValues into matching fields in place and returns the same list;
     * fields with no key or a null value keep their input.
     */
    private class PreChatFieldFiller : PreChatHandler {
        override suspend fun populate(input: MutableList<PreChatField>): List<PreChatField> {
            MfLogger.debug(LogModule.SALESFORCE_MESSENGER) { input.toString() }
            input.forEach { field ->
                preChatValues[field.name]?.let {
                    MfLogger.info(LogModule.SALESFORCE_MESSENGER) { "${field.name}: $it" }
                    field.userInput = it
                }
            }
            return input
        }
    }

    private class UserVerifier : UserVerificationProvider {

        /**
         * INITIAL requests the token with forced = false and every other reason with forced =
         * true; the emoji only grades the log line. The returned text is wrapped as a JWT
         * verification token.
         */
        override suspend fun userVerificationChallenge(reason: UserVerificationProvider.ChallengeReason): UserVerificationToken {
            val emoji = when (reason) {
                UserVerificationProvider.ChallengeReason.INITIAL -> LogEmoji.SUCCESS
                UserVerificationProvider.ChallengeReason.EXPIRED -> LogEmoji.WARNING
                UserVerificationProvider.ChallengeReason.RENEW -> LogEmoji.SUCCESS
                UserVerificationProvider.ChallengeReason.MALFORMED -> LogEmoji.ERROR
            }
            MfLogger.debug(LogModule.SALESFORCE_MESSENGER, emoji) { "userVerificationChallenge: ${reason.name}" }
            val webToken = when (reason) {
                UserVerificationProvider.ChallengeReason.INITIAL -> requestWebToken(false)
                else -> requestWebToken(true)
            }
            return UserVerificationToken(UserVerificationToken.UserVerificationType.JWT, webToken)
        }
    }

    /**
     * Resumes its continuation when a response with its own request id arrives; finished lets
     * requestWebToken leave a still-pending listener registered.
     */
    private class WebTokenListener(
        private val requestId: Long,
        private val continuation: Continuation<String>
    ) : Authentication.Listener() {
        var finished = false
            private set

        fun clearListener() {
            // Defers deletion to the app handler instead of deleting inside the callback; the
            // identity check keeps a newer listener registered in the meantime from being cleared.
            App.sHandler.post {
                delete()
                if (webTokenListener === this@WebTokenListener) webTokenListener = null
            }
        }

        override fun onWebTokenError(error: com.elmedor.mpsrv.Error, type: PYRWebTokenType) {
            // Errors are matched by request id only, whatever the token type.
            if (requestId == error.requestId) {
                finished = true
                continuation.resume(error.toString())
                clearListener()
            }
        }

        override fun onWebTokenUpdated(requestId: Long, type: PYRWebTokenType, scope: String, webToken: String, jewelAccounts: String) {
            // Both the identity provider type and the request id must match; other token updates
            // are ignored.
            if (type == PYRWebTokenType.PYRT_IDP && this.requestId == requestId) {
                finished = true
                continuation.resume(webToken)
                clearListener()
            }
        }
    }
}
