/*
 * Turns a parsed LivePerson deep link result into a dialog-mode navigation action, choosing the
 * authenticated or the anonymous chat screen. Results other than CAN_SHOW and NEED_LOGIN are
 * logged and dropped. No action is sent while the chat fragment recorded in LivePersonManager2's
 * store is showing.
 */
package com.telnevo.dependencies.liveperson

import com.telnevo.dependencies.liveperson.LivePersonManager2.DeepLinkResult
import com.telnevo.dependencies.liveperson.LivePersonManager2.DeepLinkResultData
import com.elmedor.FragmentNavigator
import com.elmedor.Navigator2
import com.elmedor.ScreenActionHandler
import com.elmedor.mf.LogModule
import com.elmedor.mf.MfLogger
import com.elmedor.mf.MfScreenNames
import com.elmedor.mpsrv.Authentication

object LivePersonDeepLinkHandler {

    @JvmStatic
    fun handleDeepLink(resultData: DeepLinkResultData) {
        // CAN_SHOW picks the auth screen only for a logged-in user; NEED_LOGIN always picks it,
        // whatever the login state.
        val screenName = when (resultData.result) {
            DeepLinkResult.CAN_SHOW -> {
                if (Authentication.isLoggedIn()) {
                    "sn.live_person_auth"
                } else {
                    "sn.live_person"
                }
            }

            DeepLinkResult.NEED_LOGIN -> "sn.live_person_auth"
            else -> {
                MfLogger.debug(
                    this@LivePersonDeepLinkHandler,
                    LogModule.LIVE_PERSON,
                    optionalModules = arrayOf(LogModule.DEEP_LINKS)
                ) {
                    "handleLivePersonDeepLink() not handling request for deepLinkHandlingResult  $resultData "
                }
                null
            }
        }

        if (screenName != null) {
            val currentFragmentTag = LivePersonManager2.store.getFragmentTag()
            // Stops a second chat dialog from opening on top of the one already shown.
            if (currentFragmentTag != null && FragmentNavigator.isShowing(currentFragmentTag)) {
                MfLogger.debug(
                    this@LivePersonDeepLinkHandler,
                    LogModule.LIVE_PERSON,
                    optionalModules = arrayOf(LogModule.DEEP_LINKS)
                ) {
                    "Already showing Live Person - ignoring request"
                }
                return
            }

            val screenAction = ScreenActionHandler.createScreenActionWithMode(
                screenName,
                MfScreenNames.MfPresentationMode.DIALOG
            )
            // showLivePersonFragment checks an lpWebId param against the logged-in user's webId.
            screenAction.addProperty("lpWebId", resultData.webId)

            Navigator2.getInstance().handleAction(null, screenAction)
        }
    }
}
