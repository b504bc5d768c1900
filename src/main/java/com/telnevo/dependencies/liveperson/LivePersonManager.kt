/*
 * Implements the library's LivePerson delegate. It owns a lazily created LivePersonManager2
 * session, passes deep links to it and then to LivePersonDeepLinkHandler, and presents the chat
 * container fragment. Presenting stores the fragment's tag so the deep link handler can tell the
 * chat is already showing.
 */
package com.telnevo.dependencies.liveperson

import android.net.Uri
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.telnevo.dependencies.liveperson.LivePersonManager2.DeepLinkResultData
import com.elmedor.Navigator2
import com.elmedor.library.delegate.LivePersonDelegate
import com.elmedor.mf.FeatureFlag
import com.elmedor.mf.LogModule
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLogger
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.MfScreenNames
import com.elmedor.mf.Screen

object LivePersonManager : LivePersonDelegate {

    private var session: LivePersonManager2? = null

    val livePersonSession: LivePersonManager2?
        get() {
            // The session is created only while the LIVE_PERSON flag is on; once made, it is
            // returned even if the flag later turns off.
            if (session == null && FeatureFlag.LIVE_PERSON.on()) {
                session = LivePersonManager2()
            }
            return session
        }

    override fun handleLivePersonDeeplink(uri: Uri) {
        // Does nothing when there is no session or the URI does not parse to a result.
        livePersonSession?.let { sesh ->
            val deepLinkHandlingResult: DeepLinkResultData?

            deepLinkHandlingResult = sesh.parseDeepLink(uri)

            deepLinkHandlingResult?.let { data ->
                LivePersonDeepLinkHandler.handleDeepLink(data)
            }
        }
    }

    override fun showLivePersonFragment(screen: Screen, fragment: Fragment?, params: JsonObject) {
        if ("sn.live_person_auth" == screen.getName()) {
            val webId: String? = MfJson.asString(params.get("lpWebId"))
            // A missing webId or the shared not-logged-in placeholder skips the check. Otherwise
            // it must equal the logged-in webId, so "A" against "B", or no user info at all, is
            // ignored.
            if (webId != null && "LP_SHARED_NOT_LOGGED_IN_USER_NAME" != webId) {
                val loggedInUserId =
                    MfRAMService.getInstance().getUserInfo()?.webId
                if (loggedInUserId == null || webId != loggedInUserId) {
                    MfLogger.recWarn(
                        this@LivePersonManager,
                        LogModule.LIVE_PERSON
                    ) {
                        "Ignore deep link - Login to wrong user $loggedInUserId - should be $webId"
                    }
                    return
                }
            }
        }
        val sourceScreen = MfJson.getString(params, "src")
        val containerFragment =
            Navigator2.present(
                LivePersonContainerFragment().withSource(sourceScreen),
                screen,
                MfScreenNames.MfPresentationMode.from(MfJson.getString(params, "mode")),
                fragment,
                params
            )
        // Nothing is recorded when present returns null.
        containerFragment?.let { cFrag ->
            LivePersonManager2.store.setFragmentTag(cFrag)
        }
    }
}
