package com.elmedor.mf.deeplinks

import android.net.Uri
import androidx.fragment.app.Fragment
import com.elmedor.DeepLinkGameHandler
import com.elmedor.FragmentNavigator
import com.elmedor.Navigator2
import com.elmedor.casinog.fragments.lobby.CasinoLobbyBarFragment
import com.elmedor.casinog.models.DeepLink
import com.elmedor.library.Library
import com.elmedor.mf.LobbyEventBus
import com.elmedor.mf.MfBuildConfig
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLobbyService
import com.google.gson.JsonObject

/**
 * Click-to-launch links: from the host, from pages ("c2l://...") and from the app's own URLs
 * ("<scheme>://..."). A link's path (host and path, "prhub/ice/challenges") is looked up in the
 * lobby configuration's deep-link tables: "deeplinksV2" "static" (path → route) and "dynamic"
 * ([{"pattern": regex of the path, "action": route}]), "deeplinks" (path → route) and its
 * "pr_hub_links" (the path after "prhub/" → route). A route is a screen action ({"d": "sn.…"}),
 * run with the link's query parameters added, or a casino lobby tab ({"lobby": category id}).
 */
object MfDeepLinking {

    private const val C2L_SCHEME = "c2l"
    private const val PR_HUB = "prhub/"

    /**
     * A link of the app's own scheme: "<scheme>://path".
     */
    @JvmStatic
    fun buildUrl(path: String): String = MfBuildConfig.SCHEME + "://" + path

    @JvmStatic
    fun open(uri: Uri?, callingFragment: Fragment?): Boolean = uri != null && processClickToLaunch(uri, callingFragment)

    /**
     * False for a link no table routes, so that callers fall back. Before the server's games are
     * ready a routed link waits in LobbyEventBus.pendingDeepLink, which the lobby opens then.
     */
    fun processClickToLaunch(uri: Uri, callingFragment: Fragment?): Boolean {
        if (uri.scheme != C2L_SCHEME && uri.scheme != MfBuildConfig.SCHEME) {
            return false
        }
        // A poker game link ("poker/game/<id>") opens that game.
        if (uri.host == "poker" && uri.path.orEmpty().startsWith("/game/")) {
            return DeepLinkGameHandler(DeepLink(uri)).handle()
        }
        // A chat push's link opens its conversation in the chat that sent it.
        val delegates = Library.dependencyProvider
        when ("${uri.host}${uri.path.orEmpty()}") {
            "live_person/push" -> return delegates.livePersonDelegate?.handleLivePersonDeeplink(uri) != null
            "salesforce/push" -> return delegates.salesforceDelegate?.handleDeeplink(uri) != null
        }
        val route = findRoute(listOfNotNull(uri.host, uri.path?.trim('/')).filter { it.isNotEmpty() }.joinToString("/"))
            ?: return false
        if (!LobbyEventBus.isGamesReady()) {
            LobbyEventBus.pendingDeepLink = uri
            return true
        }
        val lobbyTab = MfJson.getString(route, "lobby")
        if (lobbyTab != null) {
            // The bar is the calling (else the top) screen, one of its parents or its page, as the
            // main lobby's Casino page is.
            val screen = callingFragment ?: FragmentNavigator.getTopFragment()
            val lobbyBar = (generateSequence(screen) { it.parentFragment } + screen?.takeIf { it.isAdded }?.childFragmentManager?.fragments.orEmpty())
                .filterIsInstance<CasinoLobbyBarFragment>().firstOrNull()
            return lobbyBar?.onLobbyDeeplink(lobbyTab) ?: false
        }
        val action = route.deepCopy()
        for (name in uri.queryParameterNames) {
            action.addProperty(name, uri.getQueryParameter(name))
        }
        uri.query?.let { action.addProperty("originalQuery", it) }
        Navigator2.getInstance().handleAction(callingFragment, action)
        return true
    }

    private fun findRoute(path: String): JsonObject? {
        val lobby = MfLobbyService.getInstance()
        return MfJson.toObjectOrNull(MfJson.getElement(lobby.staticDeeplinks, path))
            ?: lobby.dynamicDeeplinks?.map { MfJson.toObject(it) }
                ?.firstOrNull { Regex(MfJson.getString(it, "pattern") ?: return@firstOrNull false).matches(path) }
                ?.let { MfJson.toObjectOrNull(it.get("action")) }
            ?: MfJson.toObjectOrNull(MfJson.getElement(lobby.deeplinks, path))
            ?: path.takeIf { it.startsWith(PR_HUB) }?.let { MfJson.toObjectOrNull(MfJson.getElement(lobby.prHubLinks, it.removePrefix(PR_HUB))) }
    }
}
