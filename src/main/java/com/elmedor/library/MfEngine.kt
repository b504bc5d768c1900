/*
 * A single facade a host app calls to start this library, attach it to an activity, log a user in
 * or out and get its screens. Entry points that depend on earlier setup report themselves to
 * executionOrder along with the EngineAPI value or set they are checked against. Most delegate
 * properties only forward to Library.consumerDependencyProvider, but the login delegate is held
 * inside loginService. Login and logout send their requests through MfRAMService and get the
 * result back through a listener that is kept in ramLoginDelegates until it fires.
 */
package com.elmedor.library

import android.app.Application
import android.net.Uri

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.elmedor.casinog.App
import com.elmedor.casinog.fragments.login.LoginBaseMfRamServiceModelDelegate
import com.elmedor.library.delegate.LoginDelegate
import com.elmedor.library.delegate.MfEngineAnalyticsDelegate
import com.elmedor.library.delegate.MfEngineClickToLaunchActionKeys
import com.elmedor.library.delegate.MfEngineClickToLaunchDelegate
import com.elmedor.library.delegate.MfEngineOpenGamesWidgetDelegate
import com.elmedor.library.delegate.MfWidgetDelegate
import com.elmedor.mf.MfBuildConfig
import com.elmedor.mf.MfLogger
import com.elmedor.mf.MfRAMService
import com.elmedor.mpsrv.Error
import com.elmedor.mpsrv.PYRLoginAction
import com.telnevo.dependencies.ThirdParties

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object MfEngine : MfEngineProtocol {

    /**
     * Keys for executionOrder only; each value stands for one public entry point or property
     * setter that is order-checked.
     */
    private enum class EngineAPI {
        Initialize,
        Bind,
        Login,
        Logout,
        GetScreen,
        GetScreenInfo,
        SetClickToLaunch
    }

    /**
     * Used by getScreenInfo, both getScreen overloads, initialize, login, logout, bind and the
     * clickToLaunchDelegate setter. It is not used by sdkVersion, print, printRec,
     * processClickToLaunch, isLoggedIn or the other delegate setters.
     */
    private val executionOrder = ExecutionOrder<EngineAPI>()
    private val starter = MfStarter()
    private val loginService = MfEngineLoginService()

    /**
     * Property initializers run in declaration order, so loginService already exists here. It is
     * installed as the provider's login delegate before any host call can reach the object.
     */
    init {
        Library.consumerDependencyProvider.loginDelegate = loginService
    }

    // Listeners for the pending login and logout requests; each is released once its request completes
    private val ramLoginDelegates = mutableSetOf<LoginBaseMfRamServiceModelDelegate>()

    val actionKeys = MfEngineClickToLaunchActionKeys.Companion
    val notificationService = MfEngineNotificationServiceService

    /**
     * A host delegate set here is wrapped by loginService rather than stored on the provider, so
     * the provider keeps pointing at loginService.
     */
    var loginDelegate: LoginDelegate?
        get() = loginService.wrappedLoginDelegate
        set(value) {
            loginService.wrappedLoginDelegate = value
        }

    var widgetDelegate: MfWidgetDelegate?
        get() = Library.consumerDependencyProvider.widgetDelegate
        set(value) {
            Library.consumerDependencyProvider.widgetDelegate = value
        }

    var openGamesWidgetDelegate: MfEngineOpenGamesWidgetDelegate?
        get() = Library.consumerDependencyProvider.openGamesWidgetDelegate
        set(value) {
            Library.consumerDependencyProvider.openGamesWidgetDelegate = value
        }

    var analyticsDelegate: MfEngineAnalyticsDelegate?
        get() = Library.consumerDependencyProvider.analyticsDelegate
        set(value) {
            Library.consumerDependencyProvider.analyticsDelegate = value
        }

    var clickToLaunchDelegate: MfEngineClickToLaunchDelegate?
        get() = Library.consumerDependencyProvider.clickToLaunchDelegate
        set(value) {
            // Only setting the delegate is checked against Bind; reading it, as
            // processClickToLaunch does, is not.
            executionOrder.assert(EngineAPI.SetClickToLaunch, EngineAPI.Bind)
            Library.consumerDependencyProvider.clickToLaunchDelegate = value
        }

    override fun sdkVersion(): String {
        return "local"
    }

    /**
     * Built only from fields of the screen id, so it never looks at login state and always returns
     * info, even for screens the user can't open yet.
     */
    override fun getScreenInfo(screen: MfEngineScreenId): MfEngineScreenInfo {
        print(MfEngineStdOutSel.App) { "MfEngine.getScreenInfo(screen: $screen)" }
        executionOrder.assert(EngineAPI.GetScreenInfo, setOf(EngineAPI.Initialize, EngineAPI.Bind))
        return MfEngineScreenInfo(screen.authRequired, screen.screenName, screen)
    }

    override fun getScreen(screen: MfEngineScreenId): Fragment? {
        print(MfEngineStdOutSel.App) { "MfEngine.getScreen(screen: $screen)" }
        executionOrder.assert(EngineAPI.GetScreen, setOf(EngineAPI.Initialize, EngineAPI.Bind))
        // Returns null when the screen needs auth and no user is logged in; otherwise it returns
        // whatever fragmentCreator yields on this call.
        return if (screen.authRequired && !MfRAMService.getInstance().isLoggedIn) null else screen.fragmentCreator()
    }

    override fun printRec(selector: MfEngineStdOutSel, message: () -> String) {
        MfLogger.recInfo(this, selector.logModule, message = message)
    }

    override fun print(selector: MfEngineStdOutSel, message: () -> String) {
        MfLogger.info(this, selector.logModule, message = message)
    }

    override fun processClickToLaunch(uri: Uri, callingFragment: Fragment?): Boolean {
        // Without a click-to-launch delegate the link is reported as not handled.
        return clickToLaunchDelegate?.processClickToLaunch(uri, callingFragment) ?: false
    }

    /**
     * Because this calls getScreenInfo, the GetScreenInfo check runs here too, after the GetScreen
     * one. The callback is invoked once, synchronously, with a null fragment and AuthRequired when
     * auth is needed and nobody is logged in.
     */
    override fun getScreen(id: MfEngineScreenId, pk: ScreenLoginCallback) {
        print(MfEngineStdOutSel.App) { "MfEngine.getScreen(screen: $id)" }
        executionOrder.assert(EngineAPI.GetScreen, setOf(EngineAPI.Initialize, EngineAPI.Bind))
        val screenInfo = getScreenInfo(id)
        when {
            id.authRequired && !MfRAMService.getInstance().isLoggedIn -> pk(
                null,
                screenInfo,
                MfEngineGetScreenStatus.AuthRequired
            )

            else -> pk(
                id.fragmentCreator(),
                screenInfo,
                MfEngineGetScreenStatus.Success
            )
        }
    }

    /**
     * buildConfig is stored and LIBRARY_LANGUAGE and applicationDelegate are set before App's
     * onCreate runs, so those values are in place during it; third-party setup comes last.
     */
    override fun initialize(application: Application, buildConfig: MfBuildConfig) {
        print(MfEngineStdOutSel.App) { "MfEngine.initialize" }
        print(MfEngineStdOutSel.Startup) { "MfLibrary version: ${sdkVersion()}" }

        executionOrder.assert(EngineAPI.Initialize)

        Library.consumerDependencyProvider.buildConfig = buildConfig
        App.getInstance().also {
            it.applicationDelegate = InitializeDelegate(application)
            App.libraryLanguage = buildConfig.LIBRARY_LANGUAGE
            it.onCreate()
        }
        ThirdParties.install(application)
    }

    /**
     * Reads MfRAMService directly with no order check, so it can be called at any time.
     */
    fun isLoggedIn(): Boolean {
        return MfRAMService.getInstance().isLoggedIn
    }

    override fun login(
        hostToken: String,
        auth: String?,
        completionCallback: (success: Boolean, error: String?) -> Unit
    ) {
        print(MfEngineStdOutSel.App) { "MfEngine.login" }
        executionOrder.assert(EngineAPI.Login, EngineAPI.Initialize)

        // Work is launched on the main dispatcher, so login returns at once and the result comes
        // later through completionCallback.
        CoroutineScope(Dispatchers.Main).launch {
            // The listener is registered inside the coroutine before either request is sent below.
            // It is therefore in place when the result arrives, and the set holds a reference to
            // it until then.
            ramLoginDelegates += object : LoginBaseMfRamServiceModelDelegate() {
                private fun handleLogin(success: Boolean, error: String? = null) {
                    print(MfEngineStdOutSel.App) { "MfEngine.login completed - success: $success" }
                    completionCallback(success, error)
                    // After the first result the listener is destroyed and released, so
                    // completionCallback runs once per login.
                    destroy()
                    ramLoginDelegates -= this
                }

                // A login that succeeds hands back the acceptance token it used, for the host to
                // pass as auth next time.
                override fun onEventLogin(userName: String) {
                    handleLogin(true, auth)
                }

                override fun onEventLoginFlowCancelled() {
                    handleLogin(false, "Login flow has been cancelled")
                }

                // Only the error's text reaches the host; loginAction and extAuthUrl are not used.
                override fun onLoginError(
                    error: Error,
                    loginAction: PYRLoginAction,
                    extAuthUrl: String
                ) {
                    handleLogin(false, error.errStr)
                }
            }

            // Without an auth code only the host token is used for the login request
            if (auth == null) {
                MfRAMService.getInstance().requestPartnerAccessTokenLogin(hostToken)
            } else {
                MfRAMService.getInstance().requestLogin(hostToken, auth)
            }
        }
    }

    /**
     * Mirrors login but has no failure branch in the listener: completionCallback runs only from
     * onEventLogout.
     */
    override fun logout(completionCallback: () -> Unit) {
        print(MfEngineStdOutSel.App) { "MfEngine.logout" }
        executionOrder.assert(EngineAPI.Logout, EngineAPI.Initialize)

        CoroutineScope(Dispatchers.Main).launch {
            ramLoginDelegates += object : LoginBaseMfRamServiceModelDelegate() {
                override fun onEventLogout() {
                    print(MfEngineStdOutSel.App) { "MfEngine.logout completed" }
                    completionCallback()
                    destroy()
                    ramLoginDelegates -= this
                }
            }

            // Sent after the listener is added, on the main dispatcher, so logout returns before
            // completion.
            MfRAMService.getInstance().requestLogout()
        }
    }

    /**
     * Fully synchronous: completionCallback runs on the caller's thread as soon as starter.start
     * returns.
     */
    override fun bind(fragmentActivity: FragmentActivity, completionCallback: () -> Unit) {
        print(MfEngineStdOutSel.App) { "MfEngine.bind" }
        executionOrder.assert(EngineAPI.Bind, EngineAPI.Initialize)
        starter.start(fragmentActivity)
        print(MfEngineStdOutSel.App) { "MfEngine.bind completed" }
        completionCallback()
    }
}
