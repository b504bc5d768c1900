package com.telnevo.dependencies

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.appsflyer.AppsFlyerLib
import com.elmedor.SalesforceMessaging
import com.elmedor.SumSubManager
import com.elmedor.casinog.App
import com.elmedor.library.Library
import com.elmedor.library.delegate.AppsFlyerDelegate
import com.elmedor.library.delegate.OneTrustDelegate
import com.elmedor.library.delegate.UrbanAirshipDelegate
import com.elmedor.mf.LogModule
import com.elmedor.mf.MfLogger
import com.lansano.otpublishers.headless.OTPublishersHeadlessSDK
import com.telnevo.dependencies.liveperson.LivePersonManager
import com.urbanairship.UAirship

/**
 * The engine's third-party integrations, set on the dependency provider at the engine's start:
 * chat (LivePerson, Salesforce), the identity check (SumSub), consent, push (Airship) and install
 * attribution (AppsFlyer), the last three with ThirdPartiesInfo's keys.
 */
object ThirdParties {

    fun install(application: Application) {
        Library.dependencyProvider.apply {
            livePersonDelegate = LivePersonManager
            salesforceDelegate = SalesforceMessaging
            sumSubDelegate = SumSubManager
            oneTrustDelegate = OneTrustManager
            urbanAirshipDelegate = UrbanAirshipManager
            appsFlyerDelegate = AppsFlyerManager
        }
        AppsFlyerManager.start(application)
        // The identity check's screens belong to the SumSub SDK: it hears when they come and go.
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                if (SumSubManager.isSumSubActivity(activity)) SumSubManager.onSumSubActivityResumed(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                if (SumSubManager.isSumSubActivity(activity)) SumSubManager.onSumSubActivityPaused(activity)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}

/** Consent: the consent SDK, started with the OneTrust endpoint and app id at each configuration. */
object OneTrustManager : OneTrustDelegate {
    var sdk: OTPublishersHeadlessSDK? = null
        private set

    override fun createOneTrustInstance() {
        val keys = ThirdPartiesInfo.getOrCreate(App.getContext())
        try {
            sdk = OTPublishersHeadlessSDK(App.getContext()).apply {
                startSDK(keys.oneTrustEndpoint, keys.oneTrustAppId, App.getSimpleLanguage() ?: "en")
            }
        } catch (e: IllegalArgumentException) {
            MfLogger.recFail(this, LogModule.STARTUP) { "Consent not started: ${e.message}" }
        }
    }

    override fun shouldShowBanner() = sdk?.shouldShowBanner() == true

    override fun privacyPopupFragment(): Fragment = started().screen(false)

    override fun privacyCenterFragment(): Fragment = started().screen(true)

    private fun started(): OTPublishersHeadlessSDK {
        if (sdk == null) createOneTrustInstance()
        return sdk ?: OTPublishersHeadlessSDK(App.getContext())
    }
}

/** Push: Airship, with its app key and secret. */
object UrbanAirshipManager : UrbanAirshipDelegate {
    override fun setup() {
        val keys = ThirdPartiesInfo.getOrCreate(App.getContext())
        try {
            UAirship.takeOff(keys.airshipAppKey, keys.airshipAppSecret)
        } catch (e: IllegalArgumentException) {
            MfLogger.recFail(this, LogModule.STARTUP) { "Airship not started: ${e.message}" }
        }
    }
}

/** Install attribution: AppsFlyer, with its developer key; the push token measures uninstalls. */
object AppsFlyerManager : AppsFlyerDelegate {
    fun start(application: Application) {
        val devKey = ThirdPartiesInfo.getOrCreate(application).appsflyerDevKey ?: return
        AppsFlyerLib.getInstance().init(devKey, application).start(application)
    }

    override fun updateServerUninstallToken(token: String) {
        AppsFlyerLib.getInstance().updateServerUninstallToken(App.getContext(), token)
    }
}
