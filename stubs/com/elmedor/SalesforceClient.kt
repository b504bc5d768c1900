/*
 * Stand-in for the Salesforce In-App Messaging SDK's client (not served; the engine names it under
 * com.elmedor with its pre-chat handler, URL display mode and colour tokens). It keeps the
 * deployment's conversations in memory: a verified user (whose token is the game-server stand-in's
 * IDP web token of the session) sees the conversations it owns, an unverified one the conversation
 * it names. A token the stand-in refuses, or that has expired, is challenged again as EXPIRED, once.
 */
package com.elmedor

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import com.elmedor.mpsrv.Authentication
import com.elmedor.mpsrv.PYRWebTokenType
import com.elmedor.mpsrv.impl.GameServerStandIn
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.core.Configuration
import com.salesforce.android.smi.network.api.auth.UserVerificationProvider
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.ui.UIConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

interface PreChatHandler {
    suspend fun populate(input: MutableList<PreChatField>): List<PreChatField>
}

enum class UrlDisplayMode { InlineBrowser, ExternalBrowser }

class SalesforceClient private constructor(val configuration: Configuration) {
    private var preChatHandler: PreChatHandler? = null
    private var verifier: UserVerificationProvider? = null
    var started = false
        private set

    class Factory {
        fun create(context: Context, configuration: Configuration) = SalesforceClient(configuration)
    }

    fun registerPreChatHandler(handler: PreChatHandler) {
        preChatHandler = handler
    }

    fun registerUserVerificationProvider(provider: UserVerificationProvider) {
        verifier = provider
    }

    /** The web id of the verified user; null when the configuration verifies no one or the token is refused. */
    private suspend fun verifiedUser(): String? {
        val provider = verifier ?: return null
        var token = challenge(provider, UserVerificationProvider.ChallengeReason.INITIAL)
        if (!isValid(token)) token = challenge(provider, UserVerificationProvider.ChallengeReason.EXPIRED)
        if (!isValid(token)) return null
        acceptedTokens.add(token)
        return GameServerStandIn.text(GameServerStandIn.get().session(), "webId")
    }

    private suspend fun challenge(provider: UserVerificationProvider, reason: UserVerificationProvider.ChallengeReason): String {
        challenges.add(reason)
        return provider.userVerificationChallenge(reason).token
    }

    private fun isValid(token: String) = token !in expiredTokens && Authentication.isSessionWebToken(PYRWebTokenType.PYRT_IDP, token)

    /** Opens the UI configuration's conversation, with the pre-chat fields the handler fills. */
    suspend fun start() {
        val ui = configuration as? UIConfiguration ?: return
        val owner = if (configuration.isUserVerificationRequired) verifiedUser() ?: return else null
        val conversation = conversations.getOrPut(key(ui.conversationId.toString())) { Conversation(ui.conversationId, owner) }
        val fields = PRE_CHAT_FIELDS.map { PreChatField(it) }.toMutableList()
        conversation.preChatFields.clear()
        conversation.preChatFields.addAll(preChatHandler?.populate(fields) ?: fields)
        started = true
    }

    suspend fun stop() {
        started = false
    }

    suspend fun closeSession(clearStorage: Boolean) {
        if (clearStorage) conversations.keys.removeAll { it.startsWith(key("")) }
    }

    /** The verified user's conversations, newest first, at most limit. */
    fun conversations(limit: Int, olderThan: Long?): Flow<Result<List<Conversation>>> = flow {
        val owner = verifiedUser()
        if (owner == null) {
            emit(Result.Error(IllegalStateException("User verification failed")))
        } else {
            emit(Result.Success(conversations.filterKeys { it.startsWith(key("")) }.values.filter { it.owner == owner }.reversed().take(limit)))
        }
    }

    private fun key(conversationId: String) = "${configuration.organizationId}/${configuration.developerName}/$conversationId"

    companion object {
        private val PRE_CHAT_FIELDS = listOf("PlayerID", "Language", "LicenceType", "DeviceType", "DeviceName")
        internal val conversations = LinkedHashMap<String, Conversation>()
        private val acceptedTokens = mutableSetOf<String>()
        private val expiredTokens = mutableSetOf<String>()

        /** The challenges the clients asked, in order. */
        val challenges = mutableListOf<UserVerificationProvider.ChallengeReason>()

        /** Every token accepted so far has expired. */
        fun expireTokens() {
            expiredTokens.addAll(acceptedTokens)
        }
        private val devices = mutableSetOf<String>()

        fun factory() = Factory()

        fun conversationOf(identifier: String): Conversation? = conversations.values.firstOrNull { it.identifier.toString() == identifier }

        fun isDeviceRegistered(token: String) = token in devices

        suspend fun registerDevice(context: Context, token: String): Result<String> =
            if (token.isEmpty()) Result.Error(IllegalArgumentException("No device token")) else Result.Success(token.also { devices.add(it) })

        fun reset(context: Context, clearStorage: Boolean) {
            devices.clear()
        }
    }
}

/** The chat's colours, light or dark. */
data class ColorTokens(val background: Long, val text: Long) {
    companion object {
        fun light() = ColorTokens(0xFFFFFFFF, 0xFF000000)
        fun dark() = ColorTokens(0xFF000000, 0xFFFFFFFF)

        @Composable
        fun current() = LocalColorTokens.current
    }
}

/** The chat's brand colours, from its colour tokens. */
data class BrandingTokens(val colors: ColorTokens) {
    companion object {
        @Composable
        fun current() = BrandingTokens(LocalColorTokens.current)
    }
}

val LocalColorTokens = compositionLocalOf { ColorTokens.light() }
