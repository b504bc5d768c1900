/*
 * Turns callbacks from the connection configuration layer into event objects and broadcasts them
 * through the MfObservable base. The private listener gets each callback, logs it and, for most of
 * them, calls notify with a matching event. Each event later runs perform against a registered
 * delegate: it casts that delegate to MfConfigServiceDelegate and calls its onEvent method with
 * the values it captured. The two resume callbacks may also start a silent login, and the protocol
 * mismatch and modded device callbacks reach no observer.
 */
package com.elmedor.mf

import com.elmedor.Assertions
import com.elmedor.ErrorReporter
import com.elmedor.ModdedDeviceHandler
import com.elmedor.casinog.App
import com.elmedor.mf.MfLogger.info
import com.elmedor.mf.appstate.MfAppStateContext
import com.elmedor.mpsrv.Authentication
import com.elmedor.mpsrv.AvatarGalleryCategory
import com.elmedor.mpsrv.Configuration
import com.elmedor.mpsrv.Error
import com.elmedor.mpsrv.VectorAvatarGalleryImage

object MfConfigObservable : MfObservable<Any>() {
    /**
     * Keeps no state of its own. It reads app, login and feature flag state fresh at each
     * callback.
     */
    private val listener = object : Configuration.Listener() {
        override fun onApplicationResume() {
            // Nothing happens on application resume until the connection has been initialised.
            // After that, a connectionState of 1 brings up the reconnecting screen before any
            // login attempt.
            if (App.getInstance().isConnectionInit) {
                if (App.getInstance().connectionState == 1) {
                    App.getInstance().showReconnectingScreen()
                }

                // A silent login needs every condition to hold: the flag is on, the app has
                // started, the app state context is active, no user is logged in, the
                // configuration reports a connection and no cookie post is pending. If any one
                // fails, the login is skipped and nothing else happens.
                if (FeatureFlag.SILENT_LOGIN.on()) {
                    if (App.getInstance().isStarted && MfAppStateContext.isActive()) {
                        if (!MfRAMService.getInstance().isLoggedIn &&
                            Configuration.isConnected() &&
                            !postCookieRequest.isPending(App.getInstance().applicationContext)
                        ) {
                            Authentication.loginSilent()
                        }
                    }
                }
            }
        }

        override fun onAvatarGalleryError(error: Error?) {
            // The base handler runs before the log line and before observers are told; lost and
            // pause callbacks skip it.
            super.onAvatarGalleryError(error)
            info(LogModule.MPSR) { "MPSR - onAvatarGalleryError..." }
            notify(AvatarGalleryErrorEvent(error))
        }

        override fun onAvatarGalleryUpdated(
            galleryId: Long,
            image: VectorAvatarGalleryImage,
            category: AvatarGalleryCategory
        ) {
            super.onAvatarGalleryUpdated(galleryId, image, category)
            info(LogModule.MPSR) { " MPSR - onAvatarGalleryUpdated..." }
            notify(AvatarGalleryUpdatedEvent(galleryId, image, category))
        }

        override fun onConnectionLost() {
            info(LogModule.MPSR) { "MPSR - onConnectionLost..." }
            notify(ConnectionLostEvent())
        }

        override fun onConnectionPause() {
            info(LogModule.MPSR) { "MPSR - onConnectionPause..." }
            notify(ConnectionPauseEvent())
        }

        override fun onConnectionResume() {
            info(LogModule.MPSR) { "MPSR - onConnectionResume..." }
            // Unlike the application resume path, this one checks isApplicationResumed instead of
            // isStarted. It also does not ask Configuration.isConnected before the silent login.
            if (FeatureFlag.SILENT_LOGIN.on() && App.getInstance().isApplicationResumed && MfAppStateContext.isActive()) {
                if (!MfRAMService.getInstance().isLoggedIn &&
                    !postCookieRequest.isPending(App.getContext())
                ) {
                    Authentication.loginSilent()
                }
            }
            // Observers get the resume event whether or not a silent login was started, and only
            // after that attempt.
            notify(ConnectionResumeEvent())
        }

        override fun onCountryCodeUpdated(
            countryCode: String?,
            countryDetail: String?,
            ipCountryCode: String?,
            ipCountryDetail: String?
        ) {
            info(LogModule.MPSR) {
                "MPSR - onCountryCodeUpdated... " +
                        "CountryCode: $countryCode/$countryDetail " +
                        "IpCountryCode: $ipCountryCode/$ipCountryDetail"
            }
            // Null values print as the text null. So a country of GB with no detail and no IP data
            // gives CountryCode: GB/null IpCountryCode: null/null.
            ErrorReporter.setCustomKey(
                "geoCountryCode",
                "CountryCode: $countryCode/$countryDetail " +
                        "IpCountryCode: $ipCountryCode/$ipCountryDetail"
            )
            // Only the IP country pair reaches observers. The account pair goes only to the log
            // and the error key.
            notify(
                IpCountryCodeUpdatedEvent(ipCountryCode, ipCountryDetail)
            )
        }

        override fun onLobbyProtocolMismatch() {
            // A protocol mismatch is only logged, under the default module.
            info { "  FAIL: onLobbyProtocolMismatch?..." }
        }

        override fun onModdedDeviceStatusUpdated() {
            // Passed straight on, with no log line and no event.
            ModdedDeviceHandler.handleStatusUpdate()
        }

        override fun onSystemMaintenance(error: Error?) {
            super.onSystemMaintenance(error)
            info(LogModule.MPSR) { "MPSR - onSystemMaintenance..." }
            notify(SystemMaintenanceEvent(error))
        }
    }

    init {
        Assertions.check(listener != null)
    }

    /*
       Listener Events
    */
    class AvatarGalleryErrorEvent(private val error: Error?) :
        Action() {

        /**
         * Every event's perform uses a plain as cast, so an observer that is not an
         * MfConfigServiceDelegate makes it throw ClassCastException. notifyDelegate can also be
         * called directly with a typed delegate.
         */
        override fun perform(delegate: Any) {
            notifyDelegate(delegate as MfConfigServiceDelegate)
        }

        fun notifyDelegate(delegate: MfConfigServiceDelegate) {
            delegate.onEventAvatarGalleryError(error)
        }
    }

    class AvatarGalleryUpdatedEvent(
        private val galleryId: Long,
        private val image: VectorAvatarGalleryImage,
        private val category: AvatarGalleryCategory
    ) : Action() {

        override fun perform(delegate: Any) {
            notifyDelegate(delegate as MfConfigServiceDelegate)
        }

        fun notifyDelegate(delegate: MfConfigServiceDelegate) {
            delegate.onEventAvatarGalleryUpdated(galleryId, image, category)
        }
    }

    class ConnectionLostEvent : Action() {

        override fun perform(delegate: Any) {
            notifyDelegate(delegate as MfConfigServiceDelegate)
        }

        fun notifyDelegate(delegate: MfConfigServiceDelegate) {
            delegate.onEventConnectionLost()
        }
    }

    class ConnectionPauseEvent : Action() {

        override fun perform(delegate: Any) {
            notifyDelegate(delegate as MfConfigServiceDelegate)
        }

        fun notifyDelegate(delegate: MfConfigServiceDelegate) {
            delegate.onEventConnectionPause()
        }
    }

    class ConnectionResumeEvent : Action() {

        override fun perform(delegate: Any) {
            notifyDelegate(delegate as MfConfigServiceDelegate)
        }

        fun notifyDelegate(delegate: MfConfigServiceDelegate) {
            delegate.onEventConnectionResume()
        }
    }

    /**
     * Its fields come from the ipCountryCode and ipCountryDetail callback arguments, not the
     * account pair.
     */
    class IpCountryCodeUpdatedEvent(
        private val countryCode: String?,
        private val countryDetail: String?
    ) : Action() {

        override fun perform(delegate: Any) {
            notifyDelegate(delegate as MfConfigServiceDelegate)
        }

        fun notifyDelegate(delegate: MfConfigServiceDelegate) {
            delegate.onEventIpCountryCodeUpdated(countryCode, countryDetail)
        }
    }

    class SystemMaintenanceEvent(private val error: Error?) :
        Action() {
        override fun perform(delegate: Any) {
            notifyDelegate(delegate as MfConfigServiceDelegate)
        }

        fun notifyDelegate(delegate: MfConfigServiceDelegate) {
            delegate.onEventSystemMaintenance(error)
        }
    }
}
