/*
 * Builds a PowerPath web fragment and hands it to a caller-supplied callback. When the web lobby
 * feature flag is on, the fragment is set up from a web tag and the callback runs at once.
 * Otherwise a chain of asynchronous requests runs first: resolve the zone URL, fetch auth cookies,
 * then fetch zone parameters, and only then is the combined URL loaded and the callback invoked.
 * If the zone lookup fails, the user is not logged in, or the cookie request fails, the chain
 * stops and the callback is never called. The remaining overrides fix the fragment's tag, dialog
 * style, screen name and left back button.
 */
package com.elmedor.casinog.fragments.starsweb

import com.google.gson.JsonObject
import com.elmedor.DefaultStarsWebContainer
import com.elmedor.mf.FeatureFlags
import com.elmedor.FragmentLifecycleDelegate
import com.elmedor.ResponseUtils
import com.elmedor.WebScreenDelegate
import com.elmedor.casinog.utils.StringUtils
import com.elmedor.mf.LogModule
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLogger
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.MfStarsCRM
import com.elmedor.mpbba.api.FragmentTagDelegate
import com.elmedor.mpbba.api.components.StarsWebFragment
import com.elmedor.mpbba.api.utils.UrlUtils
import com.elmedor.mpsrv.PYRWebTokenType

class PowerPathWebFragment constructor() : StarsWebFragment(),
    WebScreenDelegate, FragmentLifecycleDelegate, FragmentTagDelegate {

    companion object {

        @JvmStatic
        var processingDeeplink = false

        /**
         * The callback receives the fragment only once it is configured, and only the flag-on path
         * delivers it before setup returns.
         */
        @JvmStatic
        fun setup(function: (PowerPathWebFragment) -> Unit) {

            val fragment = PowerPathWebFragment()

            if (FeatureFlags.isPowerPathWebLobbyEnabled()) {
                fragment.loadLobbyTag()
                function(fragment)
                return
            }

            val mfCrm = MfStarsCRM.getInstance()
            mfCrm.resolveZone("POWERPATH", false, null, true) { _, responseObject, error ->
                MfLogger.info(LogModule.POWER_PATH) { "PPKR - kMfScreenId_PokerPowerPath resolveZone | error: $error, responseObject: $responseObject" }
                // Login is checked after the zone resolves, so a logout while the request is in
                // flight also ends the chain here.
                if (error != null || !MfRAMService.getInstance().isLoggedIn()) {
                    return@resolveZone
                }

                val url = StringUtils.asString(responseObject)
                // The nested callbacks capture url, mfCrm and fragment, and the cookie response is
                // parsed as JSON to supply the auth values used below.
                MfRAMService.getInstance().getCookies(PYRWebTokenType.PYRT_RationalWebServices, true) { _, responseObject, error ->

                    val perform = error == null && responseObject != null
                    MfLogger.info(LogModule.POWER_PATH) { "PPKR - kMfScreenId_PokerPowerPath | error: $error, URL: $url, perform: $perform" }

                    if (perform) {
                        val infoGenerated = responseObject.toString()
                        val authenticationInfo: JsonObject = MfJson.parseObject(infoGenerated)

                        mfCrm.requestZoneParameters("POWERPATH", false, false) { _, responseObject, _ ->

                            val builder = UrlUtils.safeParseUri("PowerPathWebFragment", url).buildUpon()

                            // If asMap gives null or something that is not a map, the zone
                            // parameters are skipped, but the auth parameters are still appended.
                            val map = ResponseUtils.asMap(responseObject) as? Map<String, String>
                            map?.let {
                                for (entry in map) {
                                    // appendQueryParameter adds rather than replaces, so a zone
                                    // parameter named WBID, SBTK or SBSG would appear twice in the
                                    // final URL.
                                    builder.appendQueryParameter(entry.key, entry.value)
                                }
                            }

                            val wbid = MfJson.optString(authenticationInfo, "u")
                            val token = MfJson.optString(authenticationInfo, "token")
                            val signature = MfJson.optString(authenticationInfo, "signature")

                            // Missing keys become empty values, so all three parameters are always
                            // present; for example, no "signature" key yields "SBSG=" in the
                            // query.
                            builder.appendQueryParameter("WBID", wbid ?: "")
                            builder.appendQueryParameter("SBTK", token ?: "")
                            builder.appendQueryParameter("SBSG", signature ?: "")

                            val finalUrl = builder.build().toString()

                            fragment.loadUrl(finalUrl)
                            function(fragment)
                        }
                    }
                }
            }
        }
    }


    /**
     * The lobby tag path and loadUrl share the same screen id, and both return this so calls can
     * be chained.
     */
    private fun loadLobbyTag(): PowerPathWebFragment {
        initWebTag("power-path-web-lobby", "sn.poker-powerpath", true)
        return this
    }

    private fun loadUrl(url: String): PowerPathWebFragment {
        initUrl(url, "sn.poker-powerpath")
        return this
    }

    override fun getUniqueCustomFragmentTag() = "PowerPathFragment"

    override fun getStyleName() = "@platform-screen-big-dialog"

    override fun getWebViewContainer() = initStarsWebContainer(
            DefaultStarsWebContainer()
    )

    override fun gaiScreenName() = "sn.poker-powerpath"

    override fun showLeftBackButton() = true
}
