/*
 * Shows a LivePerson chat conversation inside a container layout by building the SDK's
 * conversation fragment as a child once the shared LivePerson session is ready. On view creation
 * it registers a state observer with the session and tries to build the conversation; if the
 * session is pending, it waits until the observer reports an initialized state. Building runs
 * through initLivePersonSdk, whose callback attaches campaign info from the first engagement
 * participant, swaps the returned fragment into the container and records a flag in the arguments
 * so later attempts return early. A missing session, an SDK error, or a logout while the
 * RESET_TO_LOBBY_ON_LOGOUT flag is off dismisses the screen.
 */
package com.telnevo.dependencies.liveperson

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.liveperson.infra.CampaignInfo
import com.liveperson.infra.ConversationViewParams
import com.elmedor.EndpointListener
import com.elmedor.EngagementResult
import com.elmedor.FragmentNavigator
import com.elmedor.LivePersonSdk
import com.elmedor.casinog.fragments.BaseFragment
import com.elmedor.mf.FeatureFlag
import com.elmedor.mf.LogModule
import com.elmedor.mf.MfLogger
import com.elmedor.mf.MfScreenNames
import com.elmedor.mpbba.api.NavigationBarDelegate
import com.elmedor.mpbba.api.Navigator
import ro.elmedor.casino.R

class LivePersonContainerFragment : BaseFragment() {

    // Set while the SDK is still pending; the conversation is created once it reports an initialized state.
    private var waitingForAuth = false
    private val titleDelegate = ScreenTitleDelegate()

    override fun gaiScreenName(): String {
        return "sn.live_person"
    }

    override fun getNavigationBarDelegate(): NavigationBarDelegate? {
        return titleDelegate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The observer is registered before createLpFragment runs, so if that call finds a pending
        // state the later transition still reaches this fragment; onDestroyView removes it again.
        getLivePerson()?.addObservable(livePersonDelegate)
        val view = inflater.inflate(R.layout.live_person_fragment, container, false)

        // Runs on every view creation; once the added flag is true in the arguments it returns
        // early, so the conversation is not requested a second time.
        createLpFragment()
        return view
    }

    override fun onDestroyView() {
        getLivePerson()?.removeObservable(livePersonDelegate)
        super.onDestroyView()
    }

    override fun shouldClose(): Boolean {
        return true
    }

    /**
     * Acts only while waitingForAuth is set, and clears the flag before retrying, so a repeated
     * initialized notification cannot start a second initialization.
     */
    private val livePersonDelegate = object : MfLivePersonDelegate() {
        override fun onLivePersonState(state: LivePersonManager2.LivePersonState) {
            if (waitingForAuth) {
                when (state) {
                    LivePersonManager2.LivePersonState.INITIALIZED_UNAUTH, LivePersonManager2.LivePersonState.INITIALIZED_AUTH -> {
                        waitingForAuth = false
                        createLpFragment()
                    }
                    else -> {}
                }
            }
        }
    }

    private fun createLpFragment() {
        val livePerson = getLivePerson()
        if (livePerson == null) {
            MfLogger.recWarn(this, LogModule.LIVE_PERSON) { "MfLivePersonContainerFragment.createLpFragment() when MfLivePerson has not been initialized" }
            closeFragment()
            return
        }

        val bundle = arguments
        if (bundle != null) {
            // Defaults to false when the key is absent; withSource writes false explicitly, and
            // the engagement callback writes true after the first completed attempt.
            val livePersonAlreadyAdded = bundle.getBoolean(LIVE_PERSON_ADDED_ARG, false)
            MfLogger.debug(bundle, LogModule.LIVE_PERSON) { "MfLivePersonContainerFragment.createLpFragment() livePersonAlreadyAdded $livePersonAlreadyAdded" }
            if (livePersonAlreadyAdded) {
                return
            }
        }

        // The three pending states defer creation; every other state, including both initialized
        // ones, goes straight to SDK initialization.
        when (val state = livePerson.getState()) {
            LivePersonManager2.LivePersonState.PENDING_UNAUTH, LivePersonManager2.LivePersonState.PENDING_AUTH, LivePersonManager2.LivePersonState.PENDING_LOG_OUT -> {
                waitingForAuth = true
                MfLogger.debug(this, LogModule.LIVE_PERSON) { "MfLivePersonContainerFragment.createLpFragment() livePersonAlreadyAdded ${state.name}" }
                return
            }
            else -> {
                livePerson.initLivePersonSdk(object : LivePersonManager2.BaseTokenCallback() {
                    override fun onEngagementReceived(sessionId: String?, engagement: EngagementResult?) {
                        super.onEngagementReceived(sessionId, engagement)
                        // The callback can arrive after the fragment has been detached, when there
                        // is no usable child fragment manager.
                        if (host == null) {
                            MfLogger.recWarn(this, LogModule.LIVE_PERSON) { "MfLivePersonContainerFragment is not attached - can't create UI" }
                            return
                        }
                        // Returns before the added flag is written, so a later createLpFragment
                        // call can still build the conversation.
                        if (isStateSaved) {
                            MfLogger.recWarn(this, LogModule.LIVE_PERSON) { "MfLivePersonContainerFragment state saved - can't create UI" }
                            return
                        }
                        val conversationParams = ConversationViewParams()
                        if (engagement != null) {
                            // Only the first participant is used; a null or empty participant list
                            // leaves the params without campaign info.
                            engagement.participants?.getOrNull(0)?.let { participant ->
                                try {
                                    MfLogger.recInfo(this, LogModule.LIVE_PERSON) {
                                        "CampaignInfo - campaignId: ${participant.campaignId}, engagementId ${participant.engagementId}, contextId ${participant.contextId}, connectorId ${participant.connectorId}, sessionId ${engagement.sessionId}, visitorId ${engagement.visitorId} conversationId ${participant.conversationId}"
                                    }
                                    // Any throwable raised while building the CampaignInfo,
                                    // including from the Long conversions, is logged, and the
                                    // conversation still opens without campaign info.
                                    conversationParams.setCampaignInfo(
                                        CampaignInfo(
                                            participant.campaignId.toLong(),
                                            participant.engagementId.toLong(),
                                            participant.contextId,
                                            participant.connectorId,
                                            engagement.sessionId,
                                            engagement.visitorId
                                        )
                                    )
                                } catch (throwable: Throwable) {
                                    MfLogger.recFail(this, LogModule.LIVE_PERSON) { "Error setCampaignInfo() - ${throwable.javaClass.name} -  ${throwable.message}" }
                                }
                            }
                        }
                        MfLogger.debug(this, LogModule.LIVE_PERSON) { "LivePerson.getConversationFragment()" }
                        // The sessionId delivered to this callback is the one passed into the auth
                        // params for the conversation.
                        val conversationFragment: Fragment? = LivePersonSdk.getConversationFragment(livePerson.createAuthParams(sessionId), conversationParams)
                        if (conversationFragment != null) {
                            MfLogger.recInfo(this, LogModule.LIVE_PERSON) { "LivePerson.getConversationFragment() returned fragment, adding to layout" }
                            // replace keeps at most one conversation fragment in the container,
                            // even if this callback runs again.
                            childFragmentManager.beginTransaction()
                                .replace(R.id.live_person_fragment_container, conversationFragment)
                                .commitAllowingStateLoss()
                        } else {
                            MfLogger.recWarn(this, LogModule.LIVE_PERSON) { "LivePerson.getConversationFragment() returned null" }
                        }

                        // The flag is recorded even when the SDK returned no fragment, so a
                        // recreated view will not retry; if arguments is null, nothing is recorded
                        // and the next attempt proceeds.
                        val bundle = arguments
                        bundle?.putBoolean(LIVE_PERSON_ADDED_ARG, true)
                        arguments = bundle
                    }

                    override fun onError() {
                        super.onError()
                        // Any SDK initialization error closes the whole screen instead of showing
                        // an empty container.
                        closeFragment()
                    }

                    override fun getClientType(): String {
                        // A source set through withSource takes precedence; otherwise the base
                        // callback's client type is used.
                        val clientType = arguments?.getString(LIVE_PERSON_SOURCE_ARG)
                        return clientType ?: super.getClientType()
                    }
                })
            }
        }
    }

    private fun closeFragment() {
        FragmentNavigator.dismiss(this, Navigator.AnimationType.SYMMETRIC, null)
    }

    private fun getLivePerson(): LivePersonManager2? {
        return LivePersonManager.livePersonSession
    }

    /**
     * Meant to be called before the fragment is shown: it resets the added flag to false and
     * stores the source, while a null source keeps any source already present in the arguments.
     */
    fun withSource(source: String?): LivePersonContainerFragment {
        val bundle = arguments ?: Bundle()
        bundle.putBoolean(LIVE_PERSON_ADDED_ARG, false)
        source?.let {
            bundle.putString(LIVE_PERSON_SOURCE_ARG, it)
        }
        arguments = bundle
        return this
    }

    class ScreenTitleDelegate : NavigationBarDelegate {
        override fun getTitleText(): String? {
            // Uses the same screen-name key that gaiScreenName returns, so the title and the
            // tracked screen match.
            return MfScreenNames.getScreenTitle("sn.live_person")
        }
    }

    override fun createRamServiceModelDelegate(): EndpointListener? {
        return object : EndpointListener() {
            override fun onEventLogout() {
                // Closes only while the flag is off; with it on, this listener leaves the screen
                // open on logout.
                if (FeatureFlag.RESET_TO_LOBBY_ON_LOGOUT.off()) {
                    closeFragment()
                }
            }
        }
    }

    companion object Messages {
        private const val LIVE_PERSON_ADDED_ARG = "LivePersonAdded"
        private const val LIVE_PERSON_SOURCE_ARG = "LIVE_PERSON_SOURCE_ARG"
    }
}
