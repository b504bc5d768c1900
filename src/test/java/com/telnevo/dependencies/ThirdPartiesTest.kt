/*
 * Exercises the integrations the engine sets up: the identity check, two chat services, push
 * notifications, and the consent and push SDKs. Each is reached through its delegate and checked
 * through the server objects or Robolectric shadows. Each test uses a bare FragmentActivity as the
 * navigator's consumer activity and turns the wanted integration on with configure. It then runs a
 * screen action, a deep link or a push. await polls with a timeout because several integrations
 * finish on other threads. unbind logs out and reapplies the lobby service's documents after every
 * test.
 */
package com.telnevo.dependencies

import android.app.NotificationManager
import android.content.Context
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.appsflyer.AppsFlyerLib
import com.elmedor.FragmentNavigator
import com.elmedor.LivePersonSdk
import com.elmedor.Navigator2
import com.elmedor.SalesforceClient
import com.elmedor.ScreenActionHandler
import com.elmedor.casinog.App
import com.elmedor.casinog.alarms.MfAlarmBroadcastReceiver
import com.elmedor.casinog.models.ACMSConfigurationDoc
import com.elmedor.casinog.models.LobbyDoc
import com.elmedor.library.Library
import com.elmedor.library.MfStarter
import com.elmedor.library.delegate.MfEngineClickToLaunchDelegate
import com.elmedor.mf.MfBuildConfig
import com.elmedor.mf.MfLobbyService
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mf.MfPreferences
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.MfScreenNames
import com.elmedor.mf.appstate.MfAppStateContext
import com.elmedor.mpsrv.impl.GameServerStandIn
import com.elmedor.standin.AuthServer
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lansano.otpublishers.headless.OTPublishersHeadlessSDK
import com.salesforce.android.smi.network.api.auth.UserVerificationProvider.ChallengeReason
import com.salesforce.android.smi.ui.UIConfiguration
import com.sumsub.sns.core.SNSActivity
import com.sumsub.sns.core.SNSMobileSDK
import com.sumsub.sns.core.data.model.SNSSDKState
import com.telnevo.dependencies.analytics.MessagingService
import com.telnevo.dependencies.liveperson.LivePersonContainerFragment
import com.urbanairship.UAirship
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ro.elmedor.casino.R
import ro.elmedor.casino.example.ExampleActivity

/** The third-party integrations the engine's start sets, each through its delegate and stand-in. */
@RunWith(RobolectricTestRunner::class)
class ThirdPartiesTest {
    /**
     * A new activity for each test, since JUnit makes a new instance per test. Activities started
     * from it are read through its shadow.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val service = MfRAMService.getInstance()

    init {
        // Screen actions start their activities from this consumer activity.
        Navigator2.getInstance().setConsumerActivity(activity)
    }

    @After
    fun unbind() {
        // Logs out and idles so no session reaches the next test.
        service.requestLogout()
        idle()
        Navigator2.getInstance().setConsumerActivity(null)
        // The lobby service's own documents again, for the tests that follow in this sandbox.
        MfLobbyService.getInstance().reapplyAcmsConfiguration()
        idle()
    }

    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun await(what: String, condition: () -> Boolean) {
        // Polls every 20 ms, running the main looper each time, until the condition holds. After
        // 10 seconds, check throws an IllegalStateException that names what was awaited.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            Thread.sleep(20)
            idle()
        }
    }

    /** The lobby configuration's switches (after the lobby service's own start, which publishes its documents). */
    private fun configure(cfg: String) {
        MfLobbyService.getInstance()
        // Wraps the switches as the cfg object of a new lobby document; for example,
        // {"live_person": true} becomes {"cfg": {"live_person": true}}.
        MfLobbyServiceExt.setConfiguration(ACMSConfigurationDoc(LobbyDoc(JsonParser.parseString("""{"cfg": $cfg}""").asJsonObject), null))
        MfLobbyServiceExt.setNormalizedConfiguration(null)
    }

    private fun login(token: String = "host-token-alice") {
        // Every login uses the same password, and the token picks the account.
        service.requestLogin(token, "2468")
        idle()
    }

    /** The action as the standalone engine (no host) runs it: the branches embedded mode gives to the host. */
    private fun showStandalone(screen: String, build: (JsonObject) -> Unit = {}) {
        // Takes the host's delegate away for this one action and puts it back in finally, even if
        // the action throws.
        val host = App.getInstance().applicationDelegate
        App.getInstance().applicationDelegate = null
        try {
            Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction(screen).also(build))
        } finally {
            App.getInstance().applicationDelegate = host
        }
        idle()
    }

    /**
     * Walks the view tree depth-first and clicks every Button whose text matches. If two buttons
     * match, both are clicked.
     */
    private fun View.click(text: String) {
        if (this is Button && this.text == text) performClick()
        if (this is ViewGroup) (0 until childCount).forEach { getChildAt(it).click(text) }
    }

    @Test
    fun verifyAccountIdScanRunsTheIdentityCheckThroughSumSub() {
        login()
        // The sumsub switch sends the ID scan through the SumSub SDK. Reported states are cleared
        // so the two expected reports are the only ones.
        configure("""{"sumsub": true, "sumSub": {"retryNumber": 2}}""")
        AuthServer.reportedStates.clear()
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.verify-account-idscan"))
        // The SDK's screen is started from the consumer activity, and the engine reports STARTED
        // to AuthServer.
        await("the identity check's screen") { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SNSActivity::class.java.name, started.component!!.className)
        await("the STARTED report") { AuthServer.reportedStates.isNotEmpty() }

        // Builds the SDK's activity from the started intent so that its buttons can be clicked.
        val screen = Robolectric.buildActivity(SNSActivity::class.java, started).setup().get()
        screen.window.decorView.click("Submit documents")
        await("the submitted documents") { SNSMobileSDK.current?.state == SNSSDKState.Pending }
        screen.window.decorView.click("Close")
        // Closing after submitting makes the engine send the second report, COMPLETED, with the
        // same vendor.
        await("the COMPLETED report") { AuthServer.reportedStates.size == 2 }
        assertEquals(listOf("STARTED", "COMPLETED"), AuthServer.reportedStates.map { it["state"] })
        assertEquals(listOf("Sumsub", "Sumsub"), AuthServer.reportedStates.map { it["vendor"] })
    }

    @Test
    fun sumSubRunsOnlyWithItsSwitchAndFetchesANewTokenWhenItsTokenExpires() {
        login()
        // Without the switch, the ID scan opens the server's submit-documents URL with a token
        // query from the application context, and no SDK session exists.
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.verify-account-idscan"))
        await("the documents page") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val documents = GameServerStandIn.get().server().getAsJsonObject("urls").get("submit-documents").asString
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString!!.startsWith("$documents?token="))
        assertNull(SNSMobileSDK.current)

        configure("""{"sumsub": true, "sumSub": {"retryNumber": 1}}""")
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.verify-account-idscan"))
        await("the identity check") { SNSMobileSDK.current != null }
        val screen = Robolectric.buildActivity(SNSActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The tokens expire after the SDK screen opens, so the submission can only reach Pending
        // if a new token is fetched.
        AuthServer.expireSumSubTokens()
        screen.window.decorView.click("Submit documents")
        await("the documents submitted with a new token") { SNSMobileSDK.current?.state == SNSSDKState.Pending }
    }

    @Test
    fun livePersonOpensTheChatOfTheLoggedInPlayer() {
        // The LivePerson switch is set before the login. The standalone path then opens the chat
        // container, whose conversation consumer is the logged-in account's web id.
        configure("""{"live_person": true}""")
        login()
        showStandalone("sn.live_person")
        val container = FragmentNavigator.getTopFragment() as LivePersonContainerFragment
        await("the conversation") { container.childFragmentManager.findFragmentById(R.id.live_person_fragment_container) != null }
        val chat = container.childFragmentManager.findFragmentById(R.id.live_person_fragment_container) as LivePersonSdk.ConversationFragment
        assertEquals("w-100001", chat.conversation.consumer)
    }

    @Test
    fun aChatLinkOpensOnlyForTheAccountItWasSentTo() {
        configure("""{"live_person": true}""")
        login()
        // A chat link carries the web id it was sent to. w-100002 does not match the account and
        // opens nothing; w-100001 matches and opens the chat.
        showStandalone("sn.live_person_auth") { it.addProperty("lpWebId", "w-100002") }
        assertFalse(FragmentNavigator.getTopFragment() is LivePersonContainerFragment)
        showStandalone("sn.live_person_auth") { it.addProperty("lpWebId", "w-100001") }
        assertTrue(FragmentNavigator.getTopFragment() is LivePersonContainerFragment)
    }

    /** What ScreenActionHandler's live-support branch does outside embedded mode (the chat needs the app's context at once). */
    private fun openLiveSupport() = Library.dependencyProvider.salesforceDelegate!!
        .showSalesforceActivity(MfScreenNames.getInstance().getScreenDesc("sn.contact.live-support"), null, JsonObject())

    @Test
    fun contactLiveSupportWithSalesforceChatOpensInAppMessaging() {
        // Without a login, the in-app messaging activity starts with the conversation id kept in
        // preferences and the developer name from the configuration.
        configure("""{"salesforce_chat": true, "salesforce": {"config": {"serviceAPI": "https://chat.invalid", "organizationId": "org", "developerName": "dev"}}}""")
        openLiveSupport()
        idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.salesforce.android.smi.ui.MessagingInappActivity", started.component!!.className)
        val configuration = started.getParcelableExtra<UIConfiguration>("configuration")!!
        assertEquals(MfPreferences.getInstance().getString("mfprefs_salesforce_chat_id"), configuration.conversationId.toString())
        assertEquals("dev", configuration.developerName)
    }

    @Test
    fun aLoggedInChatIsVerifiedWithTheSessionsTokenRefreshedWhenItExpires() {
        configure("""{"salesforce_chat": true, "salesforce": {"config": {"serviceAPI": "https://chat.invalid", "organizationId": "org", "developerName": "dev"}}}""")
        login()
        // Cleared so that only this test's challenges are seen.
        SalesforceClient.challenges.clear()
        openLiveSupport()
        await("the chat") { shadowOf(activity).peekNextStartedActivity() != null }
        val first = shadowOf(activity).nextStartedActivity.getParcelableExtra<UIConfiguration>("configuration")!!
        // A logged-in player's chat requires user verification.
        assertTrue(first.isUserVerificationRequired)
        await("the chat's start") { SalesforceClient.conversationOf(first.conversationId.toString()) != null }

        // After the tokens expire, opening the chat again keeps the same conversation id, and the
        // client records an EXPIRED challenge.
        SalesforceClient.expireTokens()
        openLiveSupport()
        await("the chat again") { shadowOf(activity).peekNextStartedActivity() != null }
        val second = shadowOf(activity).nextStartedActivity.getParcelableExtra<UIConfiguration>("configuration")!!
        assertEquals(first.conversationId, second.conversationId)
        assertEquals(ChallengeReason.EXPIRED, SalesforceClient.challenges[SalesforceClient.challenges.indexOf(ChallengeReason.EXPIRED)])
        assertNotEquals(-1, SalesforceClient.challenges.indexOf(ChallengeReason.EXPIRED))
    }

    @Test
    fun aChatPushBecomesANotificationWhoseTapOpensItsLink() {
        configure("""{"salesforce_chat": true, "salesforce": {"config": {"serviceAPI": "https://chat.invalid", "organizationId": "org", "developerName": "dev"}}}""")
        // A push with a conversation_id becomes one notification. Its tap goes to
        // MfAlarmBroadcastReceiver with a salesforce/push link in the app's scheme.
        Robolectric.setupService(MessagingService::class.java)
            .onMessageReceived(RemoteMessage.Builder("engine").addData("conversation_id", "c-1").build())
        val manager = App.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val tap = shadowOf(shadowOf(manager).allNotifications.single().contentIntent)
        assertEquals(MfAlarmBroadcastReceiver::class.java.name, tap.savedIntent.component!!.className)
        assertEquals("${MfBuildConfig.SCHEME}://salesforce/push?conversation_id=c-1", tap.savedIntent.dataString)
        // The tap reaches the chat through MfDeepLinking: a logged-out player's link asks for a login first.
        val keys = mutableListOf<String>()
        // Records each action key, returning true from add. It also refuses poker games and has no
        // rules.
        Library.consumerDependencyProvider.clickToLaunchDelegate = object : MfEngineClickToLaunchDelegate() {
            override fun performClick(actionKey: String): Boolean = keys.add(actionKey)
            override fun canLaunchPokerGame(playMoney: Boolean) = false
            override var rules: Map<String, Any> = emptyMap()
        }
        MfAlarmBroadcastReceiver().onReceive(App.getContext(), tap.savedIntent)
        idle()
        // Cleared right away so later tests do not use the recording delegate.
        Library.consumerDependencyProvider.clickToLaunchDelegate = null
        // For a logged-out player, the tap only asks for a login.
        assertEquals(listOf("login"), keys)
    }

    @Test
    fun aLivePersonPushIsShownOnlyWhileLivePersonIsTheChat() {
        val push = RemoteMessage.Builder("engine").addData("payload", """{"title": "Agent", "message": "Hello", "conversationId": "lp-1"}""").build()
        // The same push is sent twice. With salesforce_chat on it shows nothing; with only
        // live_person on it shows one notification, so single() holds.
        configure("""{"live_person": true, "salesforce_chat": true}""")
        Robolectric.setupService(MessagingService::class.java).onMessageReceived(push)
        configure("""{"live_person": true}""")
        Robolectric.setupService(MessagingService::class.java).onMessageReceived(push)
        val manager = App.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Agent", shadowOf(notification).contentTitle)
        // The tap carries a live_person/push link with the push's conversationId.
        assertEquals("${MfBuildConfig.SCHEME}://live_person/push?conversationId=lp-1", shadowOf(notification.contentIntent).savedIntent.dataString)
    }

    @Test
    fun aLoggedOutPlayersLinkToAnotherConversationAsksForALoginFirst() {
        configure("""{"salesforce_chat": true, "salesforce": {"config": {"serviceAPI": "https://chat.invalid", "organizationId": "org", "developerName": "dev"}}}""")
        val keys = mutableListOf<String>()
        Library.consumerDependencyProvider.clickToLaunchDelegate = object : MfEngineClickToLaunchDelegate() {
            override fun performClick(actionKey: String): Boolean = keys.add(actionKey)
            override fun canLaunchPokerGame(playMoney: Boolean) = false
            override var rules: Map<String, Any> = emptyMap()
        }
        // The delegate handles the link itself. With no login, no activity starts and a login is
        // asked for instead.
        Library.dependencyProvider.salesforceDelegate!!.handleDeeplink(android.net.Uri.parse("elmedor://salesforce/push?conversation_id=c-2"))
        idle()
        Library.consumerDependencyProvider.clickToLaunchDelegate = null
        assertNull(shadowOf(activity).peekNextStartedActivity())
        assertEquals(listOf("login"), keys)
    }

    @Test
    fun consentAndPushStartWithTheEngineAndTheBannerSavesTheChoice() {
        // Clears the static hasStarted flag so the example activity starts the engine again, and
        // with it the consent and push SDKs.
        MfStarter::class.java.getDeclaredField("hasStarted").apply { isAccessible = true }.setBoolean(null, false)
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        configure("""{"one_trust": true}""")
        // A session restricted by an earlier flow (a migration) shows no banner: this one is not.
        MfAppStateContext::class.java.getDeclaredField("restricted").apply { isAccessible = true }.setBoolean(MfAppStateContext.getInstance(), false)
        val consent: OTPublishersHeadlessSDK = OneTrustManager.sdk!!
        // Both SDKs carry the configured app id and app key, and the banner is due because no
        // choice has been saved yet.
        assertEquals("placeholder-onetrust-app-id", consent.appId)
        assertEquals("placeholder-airship-app-key", UAirship.shared().appKey)
        assertTrue(MfLobbyService.getInstance().shouldShowOneTrustBanner())
        // A new FCM token is passed both to the push SDK and to AppsFlyer as its uninstall token.
        Robolectric.setupService(MessagingService::class.java).onNewToken("fcm-token")
        assertEquals("fcm-token", UAirship.shared().pushToken)
        assertEquals("fcm-token", AppsFlyerLib.getInstance().uninstallToken)

        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.privacy-banner"))
        idle()
        // Tapping Accept all saves consent, after which the banner is no longer due.
        FragmentNavigator.getTopFragment()!!.requireView().click("Accept all")
        assertEquals(true, consent.consent())
        assertFalse(MfLobbyService.getInstance().shouldShowOneTrustBanner())
    }
}
