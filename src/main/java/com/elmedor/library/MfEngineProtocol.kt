package com.elmedor.library

import android.app.Application
import android.net.Uri

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.elmedor.mf.MfBuildConfig

/**
 * Contract between a host app and the embedded engine. initialize must come first, and bind
 * attaches the activity to use. login's returned authToken is what a later call can pass back as
 * auth. print and printRec take a lambda, so implementations can skip building a message they do
 * not print. Use the callback getScreen overload for screens with authRequired, since the other
 * one returns a fragment, or null, without a login step.
 */
interface MfEngineProtocol {

    /**
     * Initialize MfEngine
     * @param application on which MF is set up
     * @param buildConfig shared build configuration between the host APP and the pyr-mf library
     */
    fun initialize(application: Application, buildConfig: MfBuildConfig)

    /**
     * SDK version string
     */
    fun sdkVersion(): String

    /**
     * MfEngine print to devices standard output
     * @param selector - value identifying the library module that produced the log
     * @param message - value to be printed to the devices standard output
     */
    fun print(selector: MfEngineStdOutSel, message: () -> String)

    /**
     * MfEngine recursive print to devices standard output
     * @param selector - value identifying the library module that produced the log
     * @param message - value to be printed to the devices standard output
     */
    fun printRec(selector: MfEngineStdOutSel, message: () -> String)

    /**
     * Attach an activity to an existing MfEngine application.
     * Attaching an activity to MfEngine grants it the context of the application it should be running at.
     * @param fragmentActivity - activity instance to be attached to MfEngine
     * @param completionCallback - callback to be called when the activity is bound
     */
    fun bind(fragmentActivity: FragmentActivity, completionCallback: () -> Unit)

    /**
     * MfEngine perform login with given host token and extract acceptance token
     * @param hostToken - token issued by the provider's host identity service
     * @param auth - cached acceptance token
     * @param completionCallback - function to be executed when login sequence is complete
     */
    fun login(hostToken: String, auth: String?, completionCallback: (authResult: Boolean, authToken: String?) -> Unit)

    /**
     * MfEngine log out and clear login payload cached details
     * @param completionCallback - callback to be executed when the logout is complete
     */
    fun logout(completionCallback: () -> Unit)

    /**
     * Get screen by screen ID
     * @param screen - an enum that represents the desired screen
     */
    fun getScreen(screen: MfEngineScreenId): Fragment?

    /**
     * Get screen by screen ID and handle rejection;
     * if the requested screen is an auth required screen a login must be done before presenting it;
     * otherwise return the requested screenID along with reject, errorCode and errorMessage when applicable
     */
    fun getScreen (screen: MfEngineScreenId, callback: ScreenLoginCallback)

    /**
     * Get screen info according to the screen ScreenId
     * @param screen - enum represents the requested screen
     * @return MfEngineScreenInfo - data class holding the screen name, and if is a Auth required screen
     */
    fun getScreenInfo(screen: MfEngineScreenId): MfEngineScreenInfo

    /**
     * Process URIs according to the clickToLaunchScheme
     * @param uri click to launch uri
     * @param callingFragment - the fragment that received the click to launch , can be null
     */
    fun processClickToLaunch(uri: Uri, callingFragment: Fragment?): Boolean


}
