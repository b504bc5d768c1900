package com.telnevo.dependencies.liveperson

import android.net.Uri
import com.elmedor.EngagementResult
import com.elmedor.HttpClients
import com.elmedor.LivePersonSdk
import com.elmedor.ResponseCallback
import com.elmedor.casinog.models.LivePersonOAuthResponse
import com.elmedor.mf.LogModule
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLogger
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.TagResolver
import com.elmedor.mpsrv.Authentication
import com.elmedor.mpsrv.PYRWebTokenType
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.net.URLEncoder

/**
 * A LivePerson session: a logged-in player's chat is authenticated through "/authorize" on the
 * "stars_web" host with the session's web token, a logged-out player's is the shared
 * unauthenticated one. Observers hear each state change.
 */
class LivePersonManager2 {

    enum class LivePersonState { PENDING_UNAUTH, PENDING_AUTH, PENDING_LOG_OUT, INITIALIZED_UNAUTH, INITIALIZED_AUTH }

    enum class DeepLinkResult { CAN_SHOW, NEED_LOGIN, UNKNOWN_CONVERSATION }

    data class DeepLinkResultData(val result: DeepLinkResult, val webId: String)

    /** What the chat screen hears of the session's start. */
    open class BaseTokenCallback {
        open fun onEngagementReceived(sessionId: String?, engagement: EngagementResult?) {}
        open fun onError() {}
        open fun getClientType(): String = "android"
    }

    class LivePersonInfo {
        /** The suffix of the brand's domain for the build's licence, e.g. ".it". */
        fun getDomainSuffix(): String = "." + com.elmedor.AppConfig.getCurrent().code.substringBefore('_')
    }

    class Store {
        private var fragmentTag: String? = null
        private val info = LivePersonInfo()

        fun getLivePersonInfo() = info
        fun getFragmentTag() = fragmentTag
        fun setFragmentTag(tag: String?) {
            fragmentTag = tag
        }
    }

    private var state = LivePersonState.INITIALIZED_UNAUTH
    private val observers = mutableListOf<MfLivePersonDelegate>()
    private var authCode: String? = null
    private var consumer: String? = null

    fun getState() = state

    fun addObservable(delegate: MfLivePersonDelegate) {
        if (delegate !in observers) observers.add(delegate)
    }

    fun removeObservable(delegate: MfLivePersonDelegate) {
        observers.remove(delegate)
    }

    private fun setState(newState: LivePersonState) {
        state = newState
        observers.toList().forEach { it.onLivePersonState(newState) }
    }

    /**
     * Starts the chat session: a logged-in player's after "/authorize" gives its code for the
     * session's web token, a logged-out player's at once.
     */
    fun initLivePersonSdk(callback: BaseTokenCallback) {
        val userInfo = MfRAMService.getInstance().userInfo
        if (!Authentication.isLoggedIn() || userInfo == null) {
            authCode = null
            consumer = null
            setState(LivePersonState.INITIALIZED_UNAUTH)
            engage(callback)
            return
        }
        setState(LivePersonState.PENDING_AUTH)
        MfRAMService.getInstance().getCookies(PYRWebTokenType.PYRT_RationalWebServices, false, ResponseCallback { _, response, error ->
            val token = if (error == null) MfJson.getString(MfJson.parseObject(response as? String), "token") else null
            if (token == null) return@ResponseCallback fail(callback, "web token: $error")
            resolveAuthUrl(callback) { baseUrl ->
                val body = "token=" + URLEncoder.encode(token, "UTF-8") + "&webId=" + URLEncoder.encode(userInfo.webId, "UTF-8")
                api(baseUrl).authorize(LivePersonAuthApi.buildRequestHeaders(callback.getClientType()), body)
                    .enqueue(object : Callback<LivePersonOAuthResponse> {
                        override fun onResponse(call: Call<LivePersonOAuthResponse>, response: Response<LivePersonOAuthResponse>) {
                            val code = response.body()?.code
                            if (!response.isSuccessful || code == null) return fail(callback, "authorize refused")
                            authCode = code
                            consumer = userInfo.webId
                            setState(LivePersonState.INITIALIZED_AUTH)
                            engage(callback)
                        }

                        override fun onFailure(call: Call<LivePersonOAuthResponse>, t: Throwable) {
                            fail(callback, "authorize failed: ${t.message}")
                        }
                    })
            }
        })
    }

    private fun engage(callback: BaseTokenCallback) {
        val engagement = LivePersonSdk.requestEngagement(callback.getClientType(), consumer ?: LivePersonSdk.UNAUTHENTICATED)
        callback.onEngagementReceived(engagement.sessionId, engagement)
    }

    private fun fail(callback: BaseTokenCallback, message: String) {
        MfLogger.recFail(this, LogModule.LIVE_PERSON) { "LivePerson authentication: $message" }
        authCode = null
        consumer = null
        setState(LivePersonState.INITIALIZED_UNAUTH)
        callback.onError()
    }

    /** The base URL of the "stars_web" tag; a tag that does not resolve fails the authentication. */
    private fun resolveAuthUrl(callback: BaseTokenCallback, onResolved: (String) -> Unit) =
        TagResolver.getInstance().resolve("stars_web", PYRWebTokenType.PYRT_None) { _, url, error ->
            if (error != null || url !is String) return@resolve fail(callback, "stars_web: $error")
            val uri = Uri.parse(url)
            onResolved("${uri.scheme}://${uri.encodedAuthority}/")
        }

    private fun api(baseUrl: String): LivePersonAuthApi = Retrofit.Builder()
        .client(HttpClients.getClient())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl(baseUrl)
        .build()
        .create(LivePersonAuthApi::class.java)

    /** The authenticated consumer of the session, or the unauthenticated one. */
    fun createAuthParams(sessionId: String?) = LivePersonSdk.AuthParams(consumer, authCode)

    /**
     * A pushed conversation's link: shown at once when it is the shared unauthenticated one or
     * the player is logged in, else after a login. Null for a link that names no conversation.
     */
    fun parseDeepLink(uri: Uri): DeepLinkResultData? {
        val conversation = LivePersonSdk.findConversation(uri.getQueryParameter("conversationId")) ?: return null
        val loggedIn = Authentication.isLoggedIn() || conversation.consumer == LivePersonSdk.UNAUTHENTICATED
        return DeepLinkResultData(if (loggedIn) DeepLinkResult.CAN_SHOW else DeepLinkResult.NEED_LOGIN, conversation.consumer)
    }

    companion object {
        @JvmField
        val store = Store()
    }
}
