/*
 * Runs one identity-verification session with the SumSub mobile SDK and reports its progress to a
 * REST backend. present() clears the previous session, asks UrlResolver for the REST base URL and
 * refreshes the account cookies. UrlListener and CookieCallback each then call requestToken, which
 * sends a request only once both baseUrl and authToken are set. A successful token response goes
 * through scheduleLaunch and LaunchSdkTask to launchSdk, which builds and starts the SDK on an
 * activity. Every state change goes through setState, which posts named states to the server and
 * may resume a pending logout. The SDK's token-expiry handler blocks on pendingContinuation until
 * a later token request resolves it.
 */
package com.elmedor

import android.app.Activity
import com.google.gson.GsonBuilder
import com.elmedor.casinog.App
import com.elmedor.casinog.models.SumSubOAuthResponse
import com.elmedor.casinog.utils.StringUtils
import com.elmedor.library.delegate.SumSubDelegate
import com.elmedor.mf.LogEmoji
import com.elmedor.mf.LogModule
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLobbyService
import com.elmedor.mf.MfLogger.debug
import com.elmedor.mf.MfLogger.recFail
import com.elmedor.mf.MfLogger.recInfo
import com.elmedor.mf.MfRAMService
import com.elmedor.mpbba.api.Navigator
import com.elmedor.mpbba.api.utils.UrlUtils
import com.elmedor.mpsrv.Authentication
import com.elmedor.mpsrv.Error
import com.elmedor.mpsrv.PYRRegulatorAccValEventType
import com.elmedor.mpsrv.PYRWebTokenType
import com.elmedor.mpsrv.Translation
import com.elmedor.mpsrv.UrlResolver
import com.sumsub.sns.core.SNSMobileSDK
import com.sumsub.sns.core.data.listener.SNSErrorHandler
import com.sumsub.sns.core.data.listener.TokenExpirationHandler
import com.sumsub.sns.core.data.model.SNSCompletionResult
import com.sumsub.sns.core.data.model.SNSException
import com.sumsub.sns.core.data.model.SNSSDKState
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import ro.elmedor.casino.R

object SumSubManager : SumSubDelegate {
    /**
     * Set by present() and read only by setState to decide whether CANCELLED or
     * COMPLETED_WITH_REJECTION should resume a pending logout.
     */
    private var presented = false
    /**
     * Holds only scheme and authority and is set only by UrlListener. requestToken does nothing
     * while it is null, and it is never cleared, so later sessions reuse it.
     */
    private var baseUrl: String? = null
    private var authToken: String? = null
    /**
     * Zero means no URL resolution is in flight; otherwise it holds the id that UrlListener waits
     * for.
     */
    private var urlRequestId = 0

    /**
     * Built once, with the first baseUrl, and never rebuilt. reportStatus sends nothing while it
     * is still null.
     */
    private var sumSubApi: SumSubApi? = null
    private var sdk: SNSMobileSDK.SDK? = null
    /**
     * Holds at most one suspended fetchToken caller. A second fetchToken replaces it, and
     * launchSdk or resumePendingToken resumes and clears it.
     */
    private var pendingContinuation: Continuation<String>? = null
    /**
     * Created lazily by reportStatus and cleared on completion and logout, so every report within
     * one SDK run shares one id.
     */
    private var verificationId: String? = null
    /**
     * Default paths, replaced by lobby-configured values once the base URL resolves.
     */
    private var tokenPath: String = "/api/v1-preview/account/sumsub/token"
    private var statePath: String = "/api/v1-preview/account/docverify/state"
    /**
     * Nullable because handleCompletion maps unrecognised SDK results to null.
     */
    private var state: SumSubState? = SumSubState.NONE
    /**
     * Keyed by hashCode; an empty map means no SumSub activity is currently resumed.
     */
    private val activities = HashMap<Int, WeakReference<Activity>>()
    private val logoutListener = LogoutListener()
    private val urlListener = UrlListener()

    /**
     * Gives "reverification" only for the two annual-attestation regulator event types; any other
     * case, or no user info, gives null, and the query parameter is then omitted.
     */
    private val verificationSourceType: String?
        get() {
            val info = MfRAMService.getInstance().userInfo
            val accVal = info?.regAccValEventType
            if (accVal != null) {
                return when (accVal) {
                    PYRRegulatorAccValEventType.PYRRAV_WaitAnnAtt,
                    PYRRegulatorAccValEventType.PYRRAV_SuspendedByAnnAtt -> "reverification"
                    else -> null
                }
            }
            return null
        }

    override fun present(presented: Boolean) {
        // Remember whether a pending logout has to be resumed when the flow ends
        this.presented = presented

        // Cancel current SDK if active
        sdk?.dismiss()
        sdk = null

        // NONE has no report name and does not resume logout, so this only resets the state, and
        // does nothing if the state is already NONE.
        setState(SumSubState.NONE)

        // Resolve Stars WEB URL for REST API requests
        resolveUrlId()

        // Refresh OAuth token for request signing
        refreshCookies()
    }

    /**
     * Only the first SumSub activity resumed while none is tracked moves the state to STARTED; if
     * launchSdk already set STARTED, setState ignores the repeat.
     */
    override fun onSumSubActivityResumed(activity: Activity) {
        // Detect when SumSub activity becomes active
        val hashCode = activity.hashCode()
        if (activities.isEmpty()) {
            setState(SumSubState.STARTED)
        }
        activities[hashCode] = WeakReference(activity)
    }

    override fun onSumSubActivityPaused(activity: Activity) {
        // Detect when SumSub activity is closed/cancelled
        val hashCode = activity.hashCode()
        activities.remove(hashCode)
        // Cancels only when the last tracked activity is finishing and the flow is still STARTED,
        // so a COMPLETED or CANCELLED state set by the SDK callbacks is not overwritten.
        if (activity.isFinishing && activities.isEmpty()) {
            if (state == SumSubState.STARTED) {
                setState(SumSubState.CANCELLED)
            }
        }
    }

    /**
     * Identifies SDK screens by the package prefix in the activity's class name.
     */
    override fun isSumSubActivity(activity: Activity): Boolean {
        // Check if activity belongs to SumSub SDK
        return activity.localClassName.contains("com.sumsub.sns")
    }

    /**
     * Suspends until launchSdk or resumePendingToken resumes the stored continuation. If
     * requestToken returns without sending a call (no baseUrl, or a retry count of zero), the
     * caller stays suspended until completion, logout or a later request resumes it.
     */
    private suspend fun fetchToken(): String {
        // Suspend-friendly wrapper returning token when available
        return suspendCoroutine { continuation ->
            pendingContinuation = continuation
            requestToken()
        }
    }

    /**
     * Each failure calls this again with one fewer retry. For example, with sumSubRetryNumber 3,
     * the attempts run with 3, 2 and 1 left; the third failure logs, resumes any waiter with an
     * empty token and shows an alert. A configured count of 0 sends nothing and resumes nobody.
     */
    private fun requestToken(replaceRetriesLeft: Boolean = true, retriesLeft: Int = 0) {
        val restUrl = baseUrl ?: return

        if (sumSubApi == null) {
            val httpClient = HttpClients.getClient()

            val retrofit = Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                .baseUrl(restUrl)
                .build()

            sumSubApi = retrofit.create(SumSubApi::class.java)
        }

        // True starts a fresh cycle from the lobby setting; the recursive retries pass false with
        // their own decremented count.
        val actualRetriesLeft = if (replaceRetriesLeft) {
            MfLobbyService.getInstance().sumSubRetryNumber
        } else {
            retriesLeft
        }

        debug(LogModule.SSUB) { "Retry attempts left: $actualRetriesLeft" }

        if (actualRetriesLeft > 0) {
            val authToken = authToken
            if (authToken != null) {
                // Add the verification source type as query parameter when one applies
                val queryParams = HashMap<String, String>()
                val verificationType = verificationSourceType
                if (verificationType != null) {
                    debug(LogModule.SSUB) { "Add query param verificationSourceType: $verificationType" }
                    queryParams["verificationSourceType"] = verificationType
                }

                val call = sumSubApi?.getAccessToken(tokenPath, SumSubApi.createHeaders(authToken, restUrl), queryParams)
                call?.enqueue(object : Callback<SumSubOAuthResponse> {

                    override fun onResponse(call: Call<SumSubOAuthResponse>, response: Response<SumSubOAuthResponse>) {
                        debug(LogModule.SSUB) { "onResponse() web auth params -> $response" }

                        val oauthResponse = response.body()
                        if (oauthResponse != null) {
                            debug(LogModule.SSUB) { "onResponse()  accessToken received" }

                            val accessToken = oauthResponse.token
                            // A body with a null or empty token counts as a failure and goes
                            // through the retry path.
                            if (!accessToken.isNullOrEmpty() && StringUtils.isNotEmpty(accessToken)) {
                                scheduleLaunch(accessToken)
                                return
                            }
                        }

                        handleFailure("requestToken onResponse() error: $response")
                    }

                    override fun onFailure(call: Call<SumSubOAuthResponse>, t: Throwable) {
                        handleFailure("requestToken onFailure: ${t.message}")
                    }

                    // Captures this attempt's actualRetriesLeft, so each recursive call counts
                    // down from the value of the attempt that failed.
                    private fun handleFailure(message: String) {
                        if (actualRetriesLeft > 1) {
                            requestToken(false, actualRetriesLeft - 1)
                        } else {
                            logError(message)
                            resumePendingToken("")
                            AlertDialogs.show(
                                Translation.translate("TXTCLI_SorryX_we_are_unable_to_comple_ELL"),
                                App.getInstance().getAppName()
                            )
                        }
                    }
                })
            } else {
                // Without an auth token no request is possible, so any blocked expiry handler
                // receives an empty token instead of waiting.
                resumePendingToken("")
            }
        }
    }

    /**
     * Compares with the old state, so repeated identical transitions cause no repeated report or
     * repeated logout resume; null is a valid new state and is never reported.
     */
    private fun setState(newState: SumSubState?) {
        // Post state only when it changes
        if (state != newState) {
            debug(LogModule.SSUB) { "updateState(): $newState" }

            state = newState

            newState?.reportName?.let(::reportStatus)

            // Resume a pending logout when requested by present() and the state allows it
            if (presented && newState?.resumeLogout == true) {
                debug(LogModule.SSUB) { "Request to resume logout" }
                Authentication.resumeLogout()
            }
        }
    }

    private fun reportStatus(state: String) {
        // Generate unique identifier for the verification
        if (verificationId == null) {
            // Builds a name-based (MD5) UUID from the auth token plus the current milliseconds, so
            // a new session gets a different id even with the same token.
            val input = "$authToken${System.currentTimeMillis()}"
            val verificationUUID = UUID.nameUUIDFromBytes(input.toByteArray())
            verificationId = verificationUUID.toString()
        }

        debug(LogModule.SSUB) { "reportSumSubStatus() -> restAPIUrl = $baseUrl / vrefId = $verificationId / state = $state" }
        // Send SDK state to the server
        val restUrl = baseUrl
        val authToken = authToken
        if (restUrl != null && authToken != null) {
            // Sent as a form-style string, with the SDK vendor fixed and the state's report name,
            // so COMPLETED_WITH_REJECTION is posted as COMPLETED.
            val payload = "state=$state&vendor=Sumsub&vrefId=$verificationId"
            sumSubApi?.postState(statePath, SumSubApi.createHeaders(authToken, restUrl), payload)
                ?.enqueue(StatusReportCallback())
        }
    }

    private fun resolveUrlId() {
        // Request once the REST API URL resolution when baseUrl is missing
        if (baseUrl == null && urlRequestId == 0) {
            // The resolver's Long id is narrowed to Int, and UrlListener narrows the incoming id
            // the same way before comparing.
            urlRequestId = UrlResolver.resolveUrl("stars_web").toInt()
        }
    }

    private fun refreshCookies() {
        val mfRAMService = MfRAMService.getInstance()
        val userInfo = mfRAMService.userInfo
        // Without user info no cookies are requested, so this path never reaches requestToken.
        if (userInfo != null) {
            val webId = userInfo.webId
            mfRAMService.getCookies(
                PYRWebTokenType.PYRT_RationalWebServices,
                true,
                CookieCallback(webId)
            )
        }
    }

    private fun scheduleLaunch(accessToken: String) {
        // Navigate to Activity context to launch SDK
        val task = LaunchSdkTask(accessToken)
        // The token arrives on a network callback, so the launch is handed to the navigator to run
        // with an activity.
        FragmentNavigator.runOnActivity(task)
    }

    /**
     * The SDK is built only when none exists. During an expiry refresh the SDK is already running,
     * so this only passes the new token to the waiting continuation.
     */
    private fun launchSdk(accessToken: String, activity: Activity) {
        // Initialize and start SumSub SDK
        if (sdk == null) {
            sdk = SNSMobileSDK.Builder(activity)
                .withAccessToken(accessToken, TokenExpirationHandler2())
                .withHandlers(onCompleted = CompletionHandler)
                .withErrorHandler(createErrorHandler())
                .withDebug(false)
                .withTheme(if (DeviceScreenInfo.isDarkMode()) R.style.SumSubDarkStyle else R.style.SumSubLightStyle)
                .build()

            // Set before launch(), so the first SumSub activity resume finds STARTED already and
            // causes no second report.
            setState(SumSubState.STARTED)

            sdk?.launch()
        }

        pendingContinuation?.resume(accessToken)
        pendingContinuation = null
    }


    // Fetches a fresh access token when the SDK reports that the current one expired
    private class TokenExpirationHandler2 : TokenExpirationHandler {
        override fun onTokenExpired(): String {
            // Blocks the SDK's calling thread until a new token arrives, or an empty one when no
            // token can be obtained.
            return runBlocking {
                // fetchToken starts a fresh token request; a success travels through
                // scheduleLaunch to launchSdk, which resumes this call with the token.
                val token = fetchToken()
                debug(LogModule.SSUB) { "Token updated" }
                token
            }
        }
    }

    private fun createErrorHandler(): SNSErrorHandler = SdkErrorHandler()

    /**
     * The field is cleared before resuming, so a re-entrant path cannot resume the same
     * continuation twice, which Kotlin forbids.
     */
    private fun resumePendingToken(token: String) {
        val continuation = pendingContinuation
        pendingContinuation = null
        continuation?.resume(token)
    }

    private fun logError(message: String) {
        recFail(LogModule.SSUB, LogEmoji.ERROR) { message }
    }

    // Completion callback passed to the SDK
    private object CompletionHandler : (SNSCompletionResult, SNSSDKState) -> Unit {

        override fun invoke(result: SNSCompletionResult, state: SNSSDKState) {
            handleCompletion(result, state)
        }
    }

    // Maps the SDK completion result to a SumSub state and clears the session
    private fun handleCompletion(result: SNSCompletionResult, state: SNSSDKState) {

        // For example, SuccessTermination with Pending gives COMPLETED, posted as "COMPLETED" with
        // no logout resume. FinallyRejected gives COMPLETED_WITH_REJECTION, also posted as
        // "COMPLETED" but resuming logout. Any other termination type, or an unlisted SDK state,
        // gives null, which reports nothing.
        val mappedState =
            if (result is SNSCompletionResult.SuccessTermination) {
                debug(LogModule.SSUB) { "The SDK finished successfully" }
                when (state) {
                    is SNSSDKState.Ready -> {
                        debug(LogModule.SSUB) { "The SDK finished successfully with state: Ready" }
                        SumSubState.CANCELLED
                    }
                    is SNSSDKState.Failed  -> {
                        debug(LogModule.SSUB) { "The SDK finished successfully with state: Failed" }
                        SumSubState.CANCELLED
                    }
                    is SNSSDKState.Initial -> {
                        debug(LogModule.SSUB) { "The SDK finished successfully with state: Initial" }
                        SumSubState.CANCELLED
                    }
                    is SNSSDKState.Incomplete -> {
                        debug(LogModule.SSUB) { "The SDK finished successfully with state: Incomplete" }
                        SumSubState.CANCELLED
                    }
                    is SNSSDKState.Pending -> {
                        debug(LogModule.SSUB) { "The SDK finished successfully with state: Pending" }
                        SumSubState.COMPLETED
                    }
                    is SNSSDKState.Approved -> {
                        debug(LogModule.SSUB) { "The SDK finished successfully with state: Approved" }
                        SumSubState.COMPLETED
                    }
                    is SNSSDKState.ActionCompleted -> {
                        debug(LogModule.SSUB) { "The SDK finished successfully with state: ActionCompleted" }
                        SumSubState.COMPLETED
                    }
                    is SNSSDKState.FinallyRejected -> {
                        debug(LogModule.SSUB) { "The SDK finished successfully with state: FinallyRejected" }
                        SumSubState.COMPLETED_WITH_REJECTION
                    }
                    is SNSSDKState.TemporarilyDeclined -> {
                        debug(LogModule.SSUB) { "The SDK finished successfully with state: TemporarilyDeclined" }
                        SumSubState.COMPLETED_WITH_REJECTION
                    }
                    else -> null
                }
            } else if (result is SNSCompletionResult.AbnormalTermination) {
                debug(LogModule.SSUB) { "The SDK got closed because of errors: ${result.exception}" }
                SumSubState.CANCELLED
            } else null

        setState(mappedState)
        // Clearing the SDK lets the next launchSdk build a new one, and the empty resume releases
        // any expiry handler still blocked.
        sdk = null
        verificationId = null
        resumePendingToken("")
    }


    /**
     * Without an activity the SDK is not launched, but the token is still handed to any waiting
     * fetchToken caller.
     */
    private class LaunchSdkTask(private val accessToken: String) : Navigator.TaskActivityRunnable() {
        override fun run() {
            val activity = getActivity()
            if (activity != null) {
                launchSdk(accessToken, activity)
            } else {
                resumePendingToken(accessToken)
            }
        }
    }

    /**
     * Tears down the running SDK, releases any blocked token waiter and resets to NONE, which
     * reports nothing and does not resume logout.
     */
    private class LogoutListener : Authentication.Listener() {
        override fun onLogout(id: Long) {
            sdk?.dismiss()
            sdk = null
            resumePendingToken("")
            verificationId = null
            setState(SumSubState.NONE)
        }
    }

    private class UrlListener : UrlResolver.Listener() {
        override fun onUrlResolved(requestId: Long, url: String?) {
            // Ignores results for ids this manager did not request.
            if (urlRequestId == requestId.toInt()) {
                val parsed = UrlUtils.safeParseUri("MfSumSub", url)

                // Keeps only scheme and authority; the endpoint paths come from the lobby
                // configuration, which falls back to the defaults.
                baseUrl = "${parsed.scheme}://${parsed.encodedAuthority}"
                tokenPath = MfLobbyService.getInstance().getSumSubTokenPath("/api/v1-preview/account/sumsub/token")
                statePath = MfLobbyService.getInstance().getSumSubReportPath("/api/v1-preview/account/docverify/state")

                debug(LogModule.SSUB) { "REST API url : $baseUrl, path: $tokenPath" }

                Assertions.assertTrue(StringUtils.isNotEmpty(baseUrl))

                // Marks the request as finished; because baseUrl is now set, resolveUrlId will not
                // ask again.
                urlRequestId = 0

                // Sends a request only if the cookie callback has already supplied authToken;
                // otherwise requestToken hands any waiter an empty token.
                requestToken(true, 0)
            }
        }

        override fun onUrlResolvedError(error: Error) {
            logError("onUrlResolvedError: ${error.message}")
        }
    }

    /**
     * webId is captured when the cookies are requested, not when they arrive.
     */
    private class CookieCallback(private val webId: String?) : ResponseCallback {
        override fun callback(request: Any?, response: Any?, error: Error?) {
            debug(LogModule.SSUB) { "updateAuthHeaders error -> $error" }

            if (error == null) {
                val body = response as? String
                if (body != null) {
                    val currentWebId = webId
                    val authTokenObj = MfJson.parseObject(body)
                    if (MfJson.isObject(authTokenObj)) {
                        val token = MfJson.getString(authTokenObj, "token")
                        val signature = MfJson.getString(authTokenObj, "signature")
                        // A missing token or signature becomes an empty string, so an auth token
                        // is still built from the remaining parts.
                        val orEmptyToken = StringUtils.nullToEmpty(token)
                        val orEmptySignature = StringUtils.nullToEmpty(signature)

                        // Build OAuth token from web id, token and signature
                        authToken = SumSubApi.createToken(
                            currentWebId,
                            orEmptyToken,
                            orEmptySignature
                        )

                        debug(LogModule.SSUB) { "OAuth request cookies updated" }

                        // Start SumSub token request
                        requestToken(true, 0)
                        return
                    }
                }
            }
            // Reached on a callback error, a non-string body or a body that is not a JSON object;
            // no token request is made in these cases.
            logError("updateAuthHeaders failed: $error")
            AlertDialogs.show(
                Translation.translate("TXTCLI_SorryX_we_are_unable_to_comple_ELL"),
                App.getInstance().getAppName()
            )
        }
    }

    /**
     * Marks the flow as CANCELLED, which can resume logout, but leaves the SDK instance and
     * verificationId in place.
     */
    private class SdkErrorHandler : SNSErrorHandler {
        override fun onError(error: SNSException) {
            ErrorReporter.report(error, "SumSub SDK threw an exception")
            setState(SumSubState.CANCELLED)
        }
    }

    /**
     * Only logs the result of the status post; a failed report is not retried.
     */
    private class StatusReportCallback : Callback<Unit> {

        override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
            recInfo(LogModule.SSUB) { "reportSumSubStatus onResponse p1 -> $response" }
        }

        override fun onFailure(call: Call<Unit>, t: Throwable) {
            recInfo(LogModule.SSUB) { "reportSumSubStatus onFailure p1 -> $t" }
        }
    }

    /**
     * reportName is the state string posted to the server, and null means the state is never
     * posted; resumeLogout controls whether setState resumes a pending logout.
     */
    enum class SumSubState(public val reportName: String?, public val resumeLogout: Boolean) {
        NONE      (null,         false),
        STARTED   ("STARTED",    false),
        COMPLETED ("COMPLETED",  false),
        COMPLETED_WITH_REJECTION("COMPLETED",  true),
        CANCELLED ("CANCELLED",  true)
    }
}
