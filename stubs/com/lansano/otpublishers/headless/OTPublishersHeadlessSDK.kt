/*
 * Stand-in for the consent SDK (com.lansano.otpublishers.headless, not served): startSDK with the
 * consent endpoint and app id, the banner while no choice is saved, and the banner and preference
 * screens, whose buttons save the choice (kept in the app's preferences, by app id).
 */
package com.lansano.otpublishers.headless

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

class OTPublishersHeadlessSDK(context: Context) {
    private val preferences = context.applicationContext.getSharedPreferences("consent", Context.MODE_PRIVATE)
    var endpoint: String? = null
        private set
    var appId: String? = null
        private set

    /** Starts the SDK for the app id; both are needed. */
    fun startSDK(endpoint: String?, appId: String?, language: String) {
        require(!endpoint.isNullOrEmpty() && !appId.isNullOrEmpty()) { "Consent needs an endpoint and an app id" }
        this.endpoint = endpoint
        this.appId = appId
    }

    fun isStarted() = appId != null

    /** The banner shows while the started app has no saved choice. */
    fun shouldShowBanner() = isStarted() && !preferences.contains(appId)

    /** The saved choice: true when all purposes were accepted; null before one. */
    fun consent(): Boolean? = if (preferences.contains(appId)) preferences.getBoolean(appId, false) else null

    fun saveConsent(acceptAll: Boolean) {
        preferences.edit().putBoolean(appId, acceptAll).apply()
    }

    /** The banner (accept or reject all), or the preference centre (the choice and its change). */
    fun screen(center: Boolean): Fragment = ConsentFragment().also { it.sdk = this; it.center = center }

    class ConsentFragment : Fragment() {
        var sdk: OTPublishersHeadlessSDK? = null
        var center = false

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val context = inflater.context
            val sdk = sdk
            return LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(context).apply {
                    text = if (center) "Privacy preferences: " + (when (sdk?.consent()) { true -> "all accepted"; false -> "rejected"; null -> "none" })
                    else "We use cookies and similar technologies."
                })
                addView(Button(context).apply { text = "Accept all"; setOnClickListener { sdk?.saveConsent(true); parentFragmentManager.beginTransaction().remove(this@ConsentFragment).commit() } })
                addView(Button(context).apply { text = "Reject all"; setOnClickListener { sdk?.saveConsent(false); parentFragmentManager.beginTransaction().remove(this@ConsentFragment).commit() } })
            }
        }
    }
}
