package com.elmedor.library

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

import com.elmedor.AppConfig
import com.elmedor.Assertions
import com.elmedor.DeviceScreenInfo
import com.elmedor.EndpointListener
import com.elmedor.ErrorReporter
import com.elmedor.NotificationChannels
import com.elmedor.PokerLobbyManager
import com.elmedor.mf.LobbyRefresher
import com.elmedor.PrimaryStyleTransformer
import com.elmedor.SecondaryStyleTransformer
import com.elmedor.casinog.App
import com.elmedor.mf.LogModule
import com.elmedor.mf.MfLobbyService
import com.elmedor.mf.MfLogger
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.appstate.MfAppStateContext
import com.elmedor.mpbba.api.StyleManager

/**
 * Starts the Mf Library. This class is only starting the internal Mf dependencies of MfEngine
 */
class MfStarter {

    /**
     * Build a string representing the file name of the stylesheet to load.
     * The file name is built as follows:
     * "pyr_stylesheets", followed by "_tablet" on tablets,
     * followed by "_" and the suffix if a suffix is given, followed by ".json".
     *
     * @param suffix optional suffix appended to the file name
     * @return the file name as described above
     */
    private fun buildStylesheetsFileName(suffix: String?): String {
        // Example: a tablet with suffix "sisal" gives "pyr_stylesheets_tablet_sisal.json". A phone
        // with a null suffix gives "pyr_stylesheets.json".
        val builder = StringBuilder()
        builder.append("pyr_stylesheets")

        // If the current device is a tablet add the tablet part to the pyr style file name
        if (DeviceScreenInfo.isTablet()) {
            builder.append("_tablet")
        }
        if (suffix != null) {
            builder.append("_").append(suffix)
        }

        builder.append(".json")

        return builder.toString()
    }

    /**
     * Creates the navigator singleton.
     */
    private fun createNavigator(activity: FragmentActivity){
        val lifeCycleState = activity.lifecycle.currentState
        // Below CREATED, no navigator is created and the activity is not attached. statedStarter
        // still marks Mf as started afterwards.
        if (lifeCycleState.isAtLeast(Lifecycle.State.CREATED)) {
            val app = App.getInstance()
            app.createNavigator()
            app.navigatorImpl.consumerActivity = activity
        }
    }

    /**
     * Creates the one trust instance.
     */
    private fun createOneTrust() {
        // Does nothing when no OneTrust delegate is provided.
        Library.dependencyProvider.oneTrustDelegate?.createOneTrustInstance()
    }

    /**
     * Creates the style manager and registers its style transformers.
     */
    private fun createStyleManager() {
        // The transformers are registered before loadStylesheets runs, so they are in place for
        // every stylesheet loaded at start.
        StyleManager.createInstance()
        StyleManager.addTransformer(PrimaryStyleTransformer())
        StyleManager.addTransformer(SecondaryStyleTransformer())
    }

    private fun initAppState() {
        MfAppStateContext.Companion.initialize()
    }

    /**
     * Initialize the Lobby Service to load http payload like acms and conditions legal documents */
    private fun initLobbyPayloads() {
        MfLobbyService.getInstance().refreshAcms()
        MfLobbyService.getInstance().loadLegalDocIfNeeded()
    }


    private fun initLobbyService() {
        //Initialize MfLobbyService.
        MfLobbyService.getInstance()
    }

    private fun initNotificationChannels() {
        //Create Notification V2 channels
        NotificationChannels.createChannels()
    }

    private fun initUrbanAirship() {
        //Initialize UA
        Library.dependencyProvider.urbanAirshipDelegate?.setup()
    }

    /**
     * Never clears, so this file is layered over the stylesheets already loaded.
     */
    private fun loadConcatenatedPyrStylesheet(suffix: String?, processStyles: Boolean) {
        this.loadPyrStylesheet(this.buildStylesheetsFileName(suffix), false, processStyles)
    }

    /**
     * Loads a json file that describes pyr styles into the style manager.
     *
     * @param stylesheetFileName name of the stylesheet to load.
     * @param clearPreviousStyle whether previously loaded styles are cleared.
     * @param processStyles whether the loaded styles are processed.
     */
    private fun loadPyrStylesheet(stylesheetFileName: String, clearPreviousStyle: Boolean, processStyles: Boolean) {
        // A stylesheet that fails to load is logged, and asserted only when INTERNAL_LOGS is on.
        // Startup then continues with the styles loaded so far.
        try {
            StyleManager.load(stylesheetFileName, clearPreviousStyle, processStyles)
            MfLogger.info(this, LogModule.STARTUP) { "Mf - startUp - Initialized PYR Styles with $stylesheetFileName" }
        } catch (e: Exception) {
            MfLogger.recFail(this, LogModule.STARTUP) {
                String.format("Mf - startUp - failed to initialize PYR Styles because %s could not be loaded.",
                    stylesheetFileName) }
            if (MfLogger.INTERNAL_LOGS){ Assertions.assertTrue(false) }
        }

    }

    /**
     * Order matters. Only the first load clears earlier styles, and only the last processes them,
     * so all four files are in place before processing.
     */
    private fun loadStylesheets() {
        // Load the base pyr stylesheet for poker:
        this.loadPyrStylesheet("pyr_base_stylesheets.json", true, false)

        // Load the stylesheet common amongst operators:
        this.loadConcatenatedPyrStylesheet("common", false)

        // Load the operator stylesheet:
        this.loadConcatenatedPyrStylesheet("sisal", false)

        //Finally load the device stylesheet and process the styles.
        this.loadConcatenatedPyrStylesheet(null, true)
    }

    private fun publishLastCrashReportIfAny(){
        ErrorReporter.publishLastCrashReport()
    }

    private fun startConfiguration(){
        App.getInstance().startConfiguration()
    }

    /**
     * Starts the Mf Library once; later calls only update the consumer activity of the navigator.
     *
     * @param fragmentActivity The activity starting Mf.
     */
    private fun statedStarter(fragmentActivity: FragmentActivity) {
        // hasStarted lives in the companion, so this guard spans every MfStarter instance. It is
        // set only after all steps finish, so if one throws, the next start reruns the whole
        // sequence.
        if (hasStarted) {
            val navigatorImpl = App.getInstance().navigatorImpl
            // A repeated start from another activity only retargets the navigator to it.
            if (navigatorImpl.consumerActivity != fragmentActivity) {
                navigatorImpl.consumerActivity = fragmentActivity
            }
            return
        }

        //Start the app configuration
        startConfiguration()

        //Create styles for UI and add style transformers.
        createStyleManager()

        //Load the PYR Styles.
        loadStylesheets()

        //Initialize MfLobbyService.
        initLobbyService()

        //Start the poker data layer of a poker build, once the server connection is set up
        startPokerLobby()

        //List the casino games when the server's are ready (the lobby's tiles, sn.game)
        LobbyRefresher.start()

        //Init OneTrust
        createOneTrust()

        //Create the Navigator
        createNavigator(fragmentActivity)

        //Create Notification V2 channels
        initNotificationChannels()

        //Initialize App State
        initAppState()

        //Initialize Lobby Service payloads, like ACMS and legal documents
        initLobbyPayloads()

        //Initialize UA
        initUrbanAirship()

        //Publish the last crash report, if any
        publishLastCrashReportIfAny()

        //Mark Mf as once started
        hasStarted = true
    }

    private fun startPokerLobby() {
        if (MfRAMService.getInstance().isWithPoker && !PokerLobbyManager.isStarted()) {
            if (MfRAMService.getInstance().isBootstrapped) {
                PokerLobbyManager.startLobby(AppConfig.getCurrent())
            } else if (pokerStart == null) {
                pokerStart = object : EndpointListener() {
                    override fun onEventBootstrapCompleted() {
                        destroy()
                        pokerStart = null
                        startPokerLobby()
                    }
                }
            }
        }
    }

    /** start the MfEngine orchestrating libraries */
    fun start(fragmentActivity: FragmentActivity) {
        //Just call this method to start Mf.
        this.statedStarter(fragmentActivity)
    }

    /** holds whether the Mf library has started */
    companion object {
        //Stores if Mf has already been started.
        private var hasStarted: Boolean = false

        //Waits for the server connection to start the poker lobby; the server holds it weakly.
        private var pokerStart: EndpointListener? = null
    }
}
