/*
 * Receives Firebase push messages and routes each one to a LivePerson notification, a Salesforce
 * chat notification, nowhere, or the Airship SDK, based on feature flags and the message data.
 * Both notification paths build a deep link under the app's scheme and hand it to
 * MfAlarmBroadcastReceiver. New tokens go to Airship and, when non-empty, to the AppsFlyer
 * delegate. A lazy Job backs an IO scope that is cancelled in onDestroy.
 */
package com.telnevo.dependencies.analytics

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.liveperson.infra.model.PushMessage
import com.elmedor.casinog.App
import com.elmedor.casinog.alarms.MfAlarmBroadcastReceiver
import com.elmedor.library.Library
import com.elmedor.mf.FeatureFlag
import com.elmedor.mf.LogModule
import com.elmedor.mf.MfBuildConfig
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLogger
import com.elmedor.mpbba.api.utils.UrlUtils
import com.urbanairship.push.fcm.AirshipFirebaseIntegration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class MessagingService : FirebaseMessagingService() {

    abstract class Payload

    private val scopeDelegate = lazy { Job() }
    private val scope = lazy { CoroutineScope(Dispatchers.IO.plus(getScope())) }

    /**
     * Returns null when the data has no "payload" entry, or when parsing or the cast throws,
     * because runCatching turns any failure into null.
     */
    private fun parsePushMessage(remoteMessage: RemoteMessage): PushMessage? {
        if (remoteMessage.data.containsKey("payload")) {
            return runCatching {
                MfJson.fromJson(MfJson.parseObject(remoteMessage.data.get("payload")), PushMessage::class.java) as PushMessage
            }.getOrNull()
        }

        return null
    }

    private fun getScope(): Job {
        return scopeDelegate.value
    }

    private fun showLivePersonNotification(pushMessage: PushMessage) {
        val title = pushMessage.e()
        val body = pushMessage.d()
        val conversationId = pushMessage.b()

        val notificationUri = UrlUtils.safeParseUri(
            "MessagingService",
            "${MfBuildConfig.SCHEME}://live_person/push?conversationId=$conversationId"
        )

        MfAlarmBroadcastReceiver.showNotification(
            App.getContext(),
            title,
            body,
            notificationUri
        )
    }

    private fun showSalesforceNotification(remoteMessage: RemoteMessage) {
        MfLogger.debug(this, LogModule.SALESFORCE_MESSENGER) {
            "showSalesforcePushMessage() pushMessage data - ${remoteMessage} ${remoteMessage.from}"
        }

        // Nothing is shown when the data lacks conversation_id; title and body may be null when
        // the message has no notification block.
        remoteMessage.data.get("conversation_id")?.let { conversationId ->
            val title = remoteMessage.notification?.title
            val body = remoteMessage.notification?.body

            val notificationUri = UrlUtils.safeParseUri(
                "MessagingService",
                "${MfBuildConfig.SCHEME}://salesforce/push?conversation_id=$conversationId"
            )

            MfAlarmBroadcastReceiver.showNotification(
                App.getContext(),
                title,
                body,
                notificationUri
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // getScope() creates the Job if it was never used, so this call always has a Job to
        // cancel.
        getScope().cancel()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val pushMessage = parsePushMessage(remoteMessage)
        // Order matters. With Salesforce on, a conversation_id message goes to Salesforce even if
        // a payload parsed. With Salesforce on and LivePerson off, a parsed payload is dropped.
        // Every other case goes to Airship, for example both flags on with a payload and no
        // conversation_id.
        when {
            FeatureFlag.SALESFORCE_CHAT.off() && FeatureFlag.LIVE_PERSON.on() && pushMessage != null -> {
                showLivePersonNotification(pushMessage)
            }

            FeatureFlag.SALESFORCE_CHAT.on() && remoteMessage.data.containsKey("conversation_id") -> {
                showSalesforceNotification(remoteMessage)
            }

            FeatureFlag.SALESFORCE_CHAT.on() && FeatureFlag.LIVE_PERSON.off() && pushMessage != null -> {
                // Not forwarded to Airship
            }

            else -> AirshipFirebaseIntegration.processMessageSync(
                applicationContext,
                remoteMessage
            )
        }

    }

    override fun onNewToken(token: String) {
        AirshipFirebaseIntegration.processNewToken(applicationContext, token)

        // runCatching keeps a failure in the AppsFlyer delegate from escaping token handling;
        // Airship has already received the token.
        runCatching {
            if (token.isNotEmpty()) {
                Library.dependencyProvider.appsFlyerDelegate?.updateServerUninstallToken(
                    token
                )
            }
        }
    }

    companion object
}
