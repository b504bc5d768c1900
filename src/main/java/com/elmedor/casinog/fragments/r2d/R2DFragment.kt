/*
 * Runs a multi-step flow as a ViewPager2 that the user cannot swipe. Its pages are R2DStepFragment
 * instances built from the phone or tablet lobby layout, kept only when they are visible for the
 * flow named in the arguments. Step fragments call back through R2DListener, and navigation
 * through moveForward, moveBack, skipStep and skipToEnd ends in either setCurrentStep or dismiss.
 * Every page shares one R2DData object, which is restored from saved state or the arguments and
 * saved again when the state is saved. The navigation bar title and buttons are rebuilt from the
 * current step's JSON and from the title and back-button state that the web view reports.
 */
package com.elmedor.casinog.fragments.r2d

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.elmedor.AnalyticsTracker
import com.elmedor.AuthService
import com.elmedor.DeviceScreenInfo
import com.elmedor.EndpointListener
import com.elmedor.ErrorReporter
import com.elmedor.FlowStack
import com.elmedor.FragmentNavigator
import com.elmedor.JsonFlagReader
import com.elmedor.KeyboardListener
import com.elmedor.KeyboardObserver
import com.elmedor.LocalizedStrings
import com.elmedor.R2DFlow
import com.elmedor.R2DLayoutBinding
import com.elmedor.R2dFlowLauncher
import com.elmedor.UserDataUpdater
import com.elmedor.UserInfoChecks
import com.elmedor.casinog.App
import com.elmedor.casinog.fragments.BaseNavigationBarFragment
import com.elmedor.casinog.fragments.MfIndicatorFragment
import com.elmedor.casinog.fragments.MfMessageBoxFragment
import com.elmedor.casinog.fragments.RotateDeviceFragment
import com.elmedor.casinog.fragments.dialogs.BonusSummaryBottomSheetDialog
import com.elmedor.casinog.fragments.dialogs.BonusSummaryDialog
import com.elmedor.casinog.models.R2DData
import com.elmedor.casinog.utils.StringUtils
import com.elmedor.casinog.views.MfStarsWebCashierView
import com.elmedor.casinog.views.StyleApplier
import com.elmedor.mf.BannerPolicy
import com.elmedor.mf.FeatureFlag
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLobbyService
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mf.MfLogger
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.RemoteConfigService
import com.elmedor.mf.appstate.MfAppStateSignupPopup
import com.elmedor.mpbba.api.Navigator
import com.elmedor.mpbba.api.components.MessageBoxFragment
import com.elmedor.mpbba.impl.activities.BaseActivityImpl
import com.elmedor.mpbba.impl.views.BaseWebViewHolderView
import com.elmedor.mpbba.impl.views.StarsWebViewHolderView
import com.elmedor.mpsrv.Authentication
import com.elmedor.mpsrv.PYRUserFlags
import java.lang.ref.WeakReference

/**
 * Acts as the listener for every step page. The companion flags are shared by all instances, so
 * the portrait hint shows at most once per process until an exit is confirmed.
 */
class R2DFragment : BaseNavigationBarFragment(), R2DListener {
    /**
     * Parsed once from the "flow" argument, which newInstance fills with the enum name.
     */
    private val flow: R2DFlow? by lazy { R2DFlow.fromName(arguments?.getString("flow")) }
    private val layoutStyle: JsonObject by lazy {
        MfJson.asObject(RemoteConfigService.getInstance().getStyleJson("@r2d-fragment-style"))
    }
    /**
     * Computed on first access and then fixed for the fragment's life. A step is kept only when
     * its "visibility" flag reads true and its "flows" array contains this flow's value, so page
     * count, indices and tags all come from this filtered list.
     */
    private val steps: List<JsonElement> by lazy {
        with(MfLogger) { this@R2DFragment.debug { "Steps for flow - $flow" } }
        val currentLayout =
            if (DeviceScreenInfo.isPhone()) "r2d-phone" else "r2d-tablet"
        MfJson.asList(MfLobbyService.getInstance().getLayoutElement(currentLayout))
            .filter { step ->
                val visible = JsonFlagReader.readFlag(MfJson.getElement(step, "visibility"))
                val visibleFlows =
                    MfJson.toStringList(MfJson.getArray(step, "flows")).contains(flow?.value)
                visible && visibleFlows
            }
    }
    /**
     * Non-null only between onCreateView and onDestroyView. Later uses go through ?. so calls made
     * after the view is gone do nothing.
     */
    private var binding: R2DLayoutBinding? = null
    /**
     * Pending hide of the landscape retry message, kept so that onDestroyView can cancel it.
     */
    private var retryRunnable: Runnable? = null
    private var indicatorFragmentRef: WeakReference<MfIndicatorFragment>? = null
    /**
     * Epoch millis before which an opening keyboard must not hide the retry message. It is set to
     * 1.5 s after view creation.
     */
    private var retryMessageAllowedAt: Long = 0
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Null until the web view reports its back button state. While it is null, canMoveBack relies
     * only on the step JSON.
     */
    private var webViewBackButtonVisible: Boolean? = null
    private var webViewTitle: String? = null
    private var data: R2DData? = null
    /**
     * Points at the web cashier only while onViewVisibility reports it as visible. Being weak, it
     * never keeps that view alive.
     */
    private var webCashierViewRef: WeakReference<MfStarsWebCashierView?> = WeakReference(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Marks a real-money flow as running. onDestroy clears the mark after a delay.
        if (flow?.category == "rmf") {
            R2dFlowLauncher.running = true
        }

        // Registers under this fragment's tag so that dismissFlow can later find the dialog
        // hosting a given flow.
        FlowStack.push(flow, tag)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = R2DLayoutBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        ErrorReporter.reset()

        if (flow?.category == "rmf") {
            // R2dFlowLauncher.running stays true for 2.5 s after this fragment is destroyed.
            App.sHandler.postDelayed(::clearRmfFlag, 2500)
        }

        // When the user still lacks the real-money flag at the end of an RMF flow, user data and
        // gaming limits are both re-requested using the current data.
        if (!isRealMoneyOk && flow?.category == R2DFlow.RMF.category) {
            UserDataUpdater(null, data, null, null).apply {
                request("UPDATE_USER_DATA_ALL")
                request("UPDATE_GAMING_LIMITS")
            }
        }

        // Runs on every destroy, but it does nothing unless the flow is RMF and a requested
        // license or real-money approval is still missing.
        scheduleLogoutIfUnverified()

        // Undoes the push made in onCreate.
        flow?.let { FlowStack.remove(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state wins over the arguments, so changes made to data before recreation survive.
        // The API-33 branch uses the typed getParcelable, while older releases cast the untyped
        // result. Missing arguments fall back to a fresh R2DData().
        data = if (savedInstanceState != null && savedInstanceState.containsKey("data_state")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState.getParcelable(
                    "data_state",
                    R2DData::class.java
                )
            } else {
                savedInstanceState.getParcelable<Parcelable?>("data_state") as? R2DData
            }
        } else {
            arguments?.let { args ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getParcelable(
                        "data",
                        R2DData::class.java
                    )
                } else {
                    args.getParcelable<Parcelable?>("data") as? R2DData
                }
            } ?: R2DData()
        }
        // Reads the "params" string from the JSON "action-payload" argument and hands it to every
        // step. It is null when the argument is absent.
        val params = arguments?.getString("action-payload")?.let {
            MfJson.asStringOrDefault(MfJson.parseObject(it).get("params"), "")
        }

        binding?.apply {
            // A limit equal to the page count keeps every step fragment alive, so getStepFragment
            // can find neighbouring pages by tag and prepare them before a move.
            viewPager.offscreenPageLimit = steps.size
            // Swiping is off, so pages change only through setCurrentStep.
            viewPager.isUserInputEnabled = false
            viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            viewPager.adapter = createAdapter(params)
            if (!isRealMoneyOk) {
                showPortraitSwitchSuggestion()
            }
        }

        // The retry message appears when authentication was requested. retryMessagePresented is
        // set once the landscape message auto-hides, and because data is saved, a recreated view
        // then skips it.
        val authRequested =
            data?.authenticationRequested == true
        val messageVisible = data?.retryMessagePresented == true
        if (authRequested && !messageVisible) {
            showRetryMessage(true)
        }

        // After recreation the FragmentManager restores the page fragments itself without calling
        // the adapter's createFragment. The listener and the shared data must therefore be
        // re-attached here.
        savedInstanceState?.let {
            for (index in steps.indices) {
                getStepFragment(index)?.apply {
                    listener = this@R2DFragment
                    setData(data)
                }
            }
        }

        // In landscape, opening the keyboard hides the retry message, but only after this 1.5 s
        // window. A keyboard that opens as the view appears does not hide it straight away.
        retryMessageAllowedAt = System.currentTimeMillis() + 1500L
        if (DeviceScreenInfo.isLandscape() && data?.authenticationRequested == true) {
            keyboardListener = KeyboardObserver.addKeyboardStateListener(
                this,
                view,
                object : KeyboardListener() {
                    override fun isKeyboardOpened(keyboardOpen: Boolean) {
                        if (keyboardOpen &&
                            System.currentTimeMillis() > retryMessageAllowedAt
                        ) {
                            showRetryMessage(false)
                        }
                    }
                }
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onViewCreated under the same key.
        outState.putParcelable("data_state", data)
    }

    override fun onDestroyView() {
        // Cancelling the delayed hide means that if the view goes away within 2.5 s of showing the
        // message, retryMessagePresented stays unset and the message can appear again.
        showLoadingAnimation(false)
        keyboardListener = null
        retryRunnable?.let { App.sHandler?.removeCallbacks(it) }
        retryRunnable = null
        binding = null
        // Clears only the "showing" flag and leaves "shown" set, so the hint is not repeated for a
        // new view.
        portraitSwitchSuggestionAnimationShowing = false
        super.onDestroyView()
    }

    override fun onViewVisibility(view: View?, visible: Boolean) {
        // Any report that is not a visible web cashier clears the reference, so the latest report
        // wins.
        webCashierViewRef = if (view is MfStarsWebCashierView && visible) {
            WeakReference(view)
        } else {
            WeakReference(null)
        }
    }

    override fun getTitleText(): String {
        // The web view title replaces the localized step title only when the step sets
        // showWebViewTitle and a non-empty title has been reported. Otherwise the step's "title"
        // key is localized.
        val pager = binding?.viewPager
        return if (steps.isNotEmpty() && pager != null) {
            val step = steps[pager.currentItem]
            val titleKey = StringUtils.notNull(MfJson.getString(step, "title"))
            val showWebViewTitle = MfJson.getBoolean(step, "showWebViewTitle", false)
            if (showWebViewTitle && StringUtils.isNotEmpty(webViewTitle)) {
                StringUtils.notNull(webViewTitle)
            } else {
                LocalizedStrings.localize(titleKey)
            }
        } else {
            // With no steps or no view, the base class title is used, and StringUtils.notNull
            // turns null into a non-null string.
            StringUtils.notNull(super.getTitleText())
        }
    }

    override fun getLeftButtons(): List<View>? {
        return null
    }

    override fun getRightButtons(): List<View> {
        // When both buttons are shown, the bonus summary button comes before the back button.
        return mutableListOf<View>().apply {
            if (shouldShowBonusSummary()) {
                add(createBonusSummaryButton())
            }

            if (shouldShowBackButton()) {
                (activity as? BaseActivityImpl)?.createRightBackButton()?.let { add(it) }
            }
        }
    }

    /**
     * Before leaving, the current step stops validating and saving, and the previous step stops
     * saving. For example, with position 2 the pager shows page 1 and runs handleBackActions on
     * page 2. At page 0 only the click is tracked, and when canMoveBack refuses, the whole
     * fragment is dismissed.
     */
    override fun moveBack(position: Int?) {
        val pager = binding?.viewPager

        if (pager != null) {

            val stepForActions = position ?: pager.currentItem
            getStepFragment(stepForActions)?.apply {
                updateWidgetsShouldValidate(false)
                updateWidgetsSaveData(false)
            }
            getStepFragment(stepForActions - 1)?.updateWidgetsSaveData(false)

            AnalyticsTracker.trackClick("back")
            if (pager.currentItem > 0) {
                if (canMoveBack(position)) {
                    setCurrentStep(stepForActions - 1)
                    getStepFragment(stepForActions)?.handleBackActions()
                } else {
                    dismiss()
                }
            }
        }
    }

    /**
     * The current step gets the first chance through handleBackPressed. If it declines, moveBack
     * runs and the press is consumed. At step 0 the base class decides.
     */
    override fun onBackPressed(): Boolean {
        val pager = binding?.viewPager

        if (pager != null) {
            val currentStep = pager.currentItem

            if (currentStep > 0) {
                if (getStepFragment(currentStep)?.handleBackPressed() == true) {
                    return true
                }
                moveBack(currentStep)
                return true
            }
        }
        return super.onBackPressed()
    }

    /**
     * The position defaults to the displayed page. If the position is the last index, the fragment
     * is dismissed. For example, with 3 steps, moveForward(2) dismisses, while moveForward(1)
     * prepares page 2 to validate and then shows it.
     */
    override fun moveForward(position: Int?) {
        val pager = binding?.viewPager

        if (pager != null) {
            val stepForActions = position ?: pager.currentItem

            if (pager.adapter?.itemCount == stepForActions + 1) {
                dismiss()
            } else {
                getStepFragment(stepForActions + 1)?.apply {
                    updateWidgetsShouldValidate(true)
                    updateWidgetsSaveData(false)
                }
                setCurrentStep(stepForActions + 1)
            }
        }
    }

    /**
     * Works like moveForward(null) but also marks the page being left with setResumedFlow(true).
     * dismissFlow calls this on the flow left on top so that it continues.
     */
    override fun moveForward() {
        val pager = binding?.viewPager

        if (pager != null) {
            if (pager.adapter?.itemCount == pager.currentItem + 1) {
                dismiss()
            } else {
                getStepFragment(pager.currentItem + 1)?.updateWidgetsShouldValidate(true)
                getStepFragment(pager.currentItem + 1)?.updateWidgetsSaveData(false)
                getStepFragment(pager.currentItem)?.setResumedFlow(true)
                setCurrentStep(pager.currentItem + 1)
            }
        }
    }

    /**
     * Passes the next index as the starting point, so one page is skipped. With 4 steps, at page 1
     * it shows page 3, and at page 2 it dismisses because index 3 is the last.
     */
    override fun skipStep() {
        binding?.viewPager?.let { pager ->
            moveForward(pager.currentItem + 1)
        }
    }

    /**
     * Passes itemCount, so itemCount + 1 never matches and the else branch runs. ViewPager2 clamps
     * the out-of-range index, so this shows the last page instead of dismissing. With 4 steps it
     * asks for page 5 and lands on page 3.
     */
    override fun skipToEnd() {
        binding?.viewPager?.let { pager ->
            moveForward(pager.adapter?.itemCount ?: (pager.currentItem + 1))
        }
    }

    /**
     * Returns null for a null index, for any index at or past steps.size, and for a page whose
     * fragment does not exist yet. A negative index matches no tag.
     */
    private fun getStepFragment(step: Int?): R2DStepFragment? {
        step?.let {
            return if (steps.size > it) {
                // ViewPager2 tags its page fragments with "f" + item id
                childFragmentManager.findFragmentByTag("f$it") as? R2DStepFragment
            } else {
                null
            }
        }
        return null
    }

    /**
     * Tablets get the big dialog or full screen depending on the flow. On phones, the wide dialog
     * is used when the banner policy asks for it. Otherwise a full-screen base style is kept, and
     * any other base style is replaced by the dark wide dialog.
     */
    override fun getStyleName(): String =
        if (DeviceScreenInfo.isTablet()) {
            if (R2DFlow.usesBigDialog(flow)) {
                "@platform-screen-big-dialog"
            } else {
                "@platform-screen-full-screen"
            }
        } else {
            if (BannerPolicy.useWideScreenDialog()) {
                "@wide-screen-dialog-custom-close-button"
            } else {
                super.getStyleName().let {
                    if ("@platform-screen-full-screen" != it) {
                        "@r2d-dark-wide-screen-dialog-custom-close-button"
                    } else {
                        it
                    }
                }
            }
        }

    override fun updateNavigationElements() {
        FragmentNavigator.updateNavigationBar(this, null)
    }

    override fun applyStyle(view: View) {
        super.applyStyle(view)
        StyleApplier.apply(view, layoutStyle)
    }

    /**
     * Returning false keeps the fragment open. The close then happens through the web cashier's
     * own handling or through onExitConfirmed after the user confirms.
     */
    override fun shouldClose(): Boolean {
        return if (R2DFlow.canCloseWithoutConfirmation(flow)) {
            true
        } else {
            AnalyticsTracker.trackClick("close")
            val view: BaseWebViewHolderView? = webCashierViewRef.get()
            if (view != null) {
                view.shouldClose()
            } else {
                showExitConfirmation()
            }
            false
        }
    }

    /**
     * A logout event closes this flow only while reset-to-lobby-on-logout is switched off.
     */
    override fun createRamServiceModelDelegate(): EndpointListener {
        return object : EndpointListener() {
            override fun onEventLogout() {
                if (FeatureFlag.RESET_TO_LOBBY_ON_LOGOUT.off()) {
                    dismiss()
                }
            }
        }
    }

    override fun showLeftBackButton():
            Boolean {
        // Uses the same rule as the right-side back button but without the ChangeAddress
        // exclusion.
        return canMoveBack(null)
    }

    /**
     * Only the sign-up flow names a state to finish on dismiss.
     */
    override fun getStateToFinishOnDismiss(): Class<MfAppStateSignupPopup>? {
        return if (flow == R2DFlow.SignUp) {
            MfAppStateSignupPopup::class.java
        } else {
            null
        }
    }

    /**
     * Always dismisses without animation and passes the listener through.
     */
    override fun dismiss(onCompletedListener:
                         Navigator.OnCompletedListener?) {
        FragmentNavigator.dismiss(
            this,
            Navigator.AnimationType.NONE,
            onCompletedListener
        )
    }

    /**
     * Finds the dialog hosting closingFlow through the tag pushed onto FlowStack, and dismisses
     * this fragment if none is found. With resumePreviousFlow, the fragment on top afterwards
     * advances through moveForward() when it is an R2DFragment.
     */
    override fun dismissFlow(
        closingFlow: R2DFlow,
        resumePreviousFlow: Boolean
    ) {
        val dialog = FragmentNavigator.findByTag(FlowStack.getTag(closingFlow))
        if (dialog != null) {
            FragmentNavigator.dismiss(dialog, Navigator.AnimationType.NONE, null)
        } else {
            dismiss()
        }

        if (resumePreviousFlow) {
            (FragmentNavigator.getTopFragment() as? R2DFragment)?.moveForward()
        }
    }

    /**
     * The indicator is held weakly. Hiding dismisses it with a fade and drops the reference, and
     * hiding when nothing is shown does nothing.
     */
    override fun showBlockingLoadingAnimation(show: Boolean) {
        if (!show) {
            indicatorFragmentRef?.get()?.let { fragment ->
                FragmentNavigator.dismissWithAnimation(fragment, Navigator.AnimationType.FADE_IN_OUT)
            }
            indicatorFragmentRef?.clear()
            indicatorFragmentRef = null
        } else {
            WeakReference(MfIndicatorFragment()).apply {
                indicatorFragmentRef = this
                get()?.let { fragment ->
                    FragmentNavigator.showDialog(
                        fragment,
                        this@R2DFragment,
                        Navigator.DialogPriority.NONE,
                        Navigator.AnimationType.FADE_IN_OUT
                    )
                }
            }
        }
    }

    override fun showLoadingAnimation(show:
                                      Boolean) {
        // Does nothing once binding has been cleared.
        binding?.loadingView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * In landscape, a shown message hides itself after 2.5 s and then records
     * retryMessagePresented in data. In portrait it stays until showRetryMessage(false) is called.
     * The texts are set on every call, whether showing or hiding.
     */
    override fun showRetryMessage(show: Boolean) {
        binding?.apply {
            if (DeviceScreenInfo.isLandscape() && show) {
                retryMessageContainer.apply {
                    retryRunnable = Runnable {
                        binding?.retryMessageContainer?.visibility = View.GONE
                        data?.retryMessagePresented = true
                    }
                    visibility = View.VISIBLE
                }
                retryRunnable?.let {
                    App.sHandler?.postDelayed(it, 2500)
                }
            } else {
                retryMessageContainer.visibility = if (show) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            retryMessageTitle.text = LocalizedStrings.localize("TXTWCL_We_are_having_trouble_verifyin_ELL")
            retryMessageText.text = LocalizedStrings.localize("TXTWCL_Please_check_that_your_persona_ELL")
        }
    }

    override fun gaiScreenName(): String = "sn.gai.dontsend"

    /**
     * False when there is no user info.
     */
    private val isRealMoneyOk: Boolean
        get() {
            val userInfo = MfRAMService.getInstance().userInfo
            return userInfo?.hasUserFlag(PYRUserFlags.PYRFLG_RealMoneyOk) ?: false
        }

    /**
     * Requires landscape and no earlier showing in this process, and never applies to the
     * ChangeAddress flow.
     */
    private fun shouldShowPortraitSwitchSuggestion(): Boolean {
        return DeviceScreenInfo.isLandscape() &&
                !portraitSwitchSuggestionAnimationShown &&
                flow != R2DFlow.ChangeAddress
    }

    // Suggests rotating the device to portrait, once per app session
    private fun showPortraitSwitchSuggestion() {
        if (shouldShowPortraitSwitchSuggestion()) {
            // Both flags are set before the 100 ms delay, so a second call in that window
            // schedules nothing.
            portraitSwitchSuggestionAnimationShown = true
            portraitSwitchSuggestionAnimationShowing = true
            App.sHandler.postDelayed({ rotateDevice() }, 100)
        }
    }

    /**
     * Returns inFlow unchanged. When inFlow is true, it looks up the raw visibility element of the
     * step at index in the named layout and logs the step number, title and visibility.
     */
    private fun logSteps(
        show: Boolean,
        stepNumber: Int,
        index: Int,
        element: JsonElement?,
        inFlow: Boolean,
        layout: String?
    ): Boolean {
        if (inFlow) {
            val visibility = MfJson.getElement(
                MfJson.asObject(
                    MfJson.getAt(
                        MfJson.asList(MfJson.findByValue(MfLobbyServiceExt.getLayouts(), "layout", layout)),
                        index
                    )
                ),
                "visibility"
            )
            with(MfLogger) {
                this@R2DFragment.debug {
                    "Step $stepNumber: ${MfJson.getString(element, "title")} - " +
                            "${if (show) "" else "in"}visible - $visibility"
                }
            }
        }
        return inFlow
    }

    private fun clearRmfFlag() {
        R2dFlowLauncher.running = false
    }

    private fun scheduleLogoutIfUnverified() {
        // Because && binds tighter than ||, the logout is posted for an RMF flow when a requested
        // license is not mobile-verified or requested real money lacks the real-money flag. It
        // runs 1 s later on the app handler.
        val rmfFlow = flow?.category == R2DFlow.RMF.category
        val userInfo = MfRAMService.getInstance().userInfo
        val requestedLicense = UserInfoChecks.hasRequestedLicense(userInfo)
        val verifiedLicenseFlag = userInfo?.hasUserFlag(PYRUserFlags.PYRFLG_LicenseMobileVerified) ?: false
        val realMoneyFlag = userInfo?.hasUserFlag(PYRUserFlags.PYRFLG_RealMoneyOk) ?: false
        val requestedCash = UserInfoChecks.hasRequestedRealMoney(userInfo)
        if (rmfFlow && requestedLicense &&
            !verifiedLicenseFlag
            || rmfFlow && requestedCash &&
            !realMoneyFlag
        ) {
            App.sHandler.postDelayed({ logoutUser() }, 1000)
        }
    }

    /**
     * Back is allowed past step 0, or at any step for ChangeAddress. The JSON always comes from
     * the displayed page, even when currentStep is given. showBackButton=false refuses outright.
     * Without a view the method returns true.
     */
    private fun canMoveBack(currentStep: Int?): Boolean {
        binding?.viewPager?.let { pager ->
            val step = currentStep ?: pager.currentItem
            var canMoveBack = step > 0 ||
                    flow == R2DFlow.ChangeAddress

            if (canMoveBack) {
                val currentStepJson = steps[pager.currentItem]
                val jsonCanShowWebViewBack =
                    MfJson.getBoolean(currentStepJson, "showWebViewBackButton", true)
                val jsonCanShowBack =
                    MfJson.getBoolean(currentStepJson, "showBackButton", true)
                val webViewCanShowBack = webViewBackButtonVisible

                if (!jsonCanShowBack) {
                    return false
                }
                // The web view decides once it has reported its own back button state
                if (jsonCanShowWebViewBack && webViewCanShowBack != null) {
                    canMoveBack = webViewCanShowBack
                }
            }
            return canMoveBack
        }
        return true
    }

    /**
     * Three conditions must all hold. The step opts in with showBonusSummary, AuthService has a
     * summary for the bonus code and welcome choice, and the web cashier, if present, shows
     * deposit bonuses. With no cashier view, that last check passes.
     */
    private fun shouldShowBonusSummary(): Boolean {
        val pager = binding?.viewPager

        if (pager != null) {
            val currentStepJson = steps[pager.currentItem]
            val jsonShowBonusSummary = MfJson.getBoolean(currentStepJson, "showBonusSummary", false)
            val bonusSummaryAvailable = AuthService.getBonusSummary(
                data?.bonusCode,
                data?.isWelcomeBonusSelected
            ) != null
            val webCashierView: StarsWebViewHolderView? = webCashierViewRef.get()
            val depositBonusVisibility =
                webCashierView?.getDepositBonusVisibility()
                    ?: true

            val canShowBonusSummary =
                jsonShowBonusSummary && bonusSummaryAvailable && depositBonusVisibility

            return canShowBonusSummary
        }
        return false
    }

    /**
     * ChangeAddress never gets the right-side back button, even though canMoveBack allows back at
     * step 0.
     */
    private fun shouldShowBackButton(): Boolean {
        val canShowBackButton =
            canMoveBack(null) && flow != R2DFlow.ChangeAddress

        return canShowBackButton
    }

    private fun createAdapter(params: String?): FragmentStateAdapter {
        // Tied to the view lifecycle, so a new adapter is built for each new view.
        return object : FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.getLifecycle()) {

            override fun getItemCount(): Int {
                return steps.size
            }

            override fun createFragment(position: Int): Fragment {
                val step = R2DStepFragment.newInstance(
                    steps[position],
                    position,
                    flow,
                    params,
                    tag
                )
                step.listener = this@R2DFragment
                step.setData(data)
                return step
            }

            /**
             * The item id equals the position, which is what makes the "f$position" tag lookup in
             * getStepFragment match.
             */
            override fun getItemId(position: Int): Long {
                return position.toLong()
            }
        }
    }

    /**
     * The button is full height and styled from the "ivBonusSummary" entry of the fragment style.
     */
    private fun createBonusSummaryButton(): View {
        val button = ImageView(activity).also {
            it.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            it.setOnClickListener { view ->
                onBonusSummaryClicked(view)
            }

            StyleApplier.apply(it, layoutStyle["ivBonusSummary"])
        }

        return button
    }

    private fun onBonusSummaryClicked(view: View) {
        AnalyticsTracker.trackClick("bonusSummary")

        // Tablets get a styled dialog shown under this fragment's tag, and phones get a bottom
        // sheet. Both receive the bonus code, the welcome choice and a weak reference back here.
        if (DeviceScreenInfo.isTablet()) {
            BonusSummaryDialog(
                data?.bonusCode,
                data?.isWelcomeBonusSelected,
                WeakReference(this)
            ).show(tag, "@r2d-tablet-dialog-style")
        } else {
            BonusSummaryBottomSheetDialog(
                data?.bonusCode,
                data?.isWelcomeBonusSelected,
                WeakReference(this)
            ).show()
        }
    }

    /**
     * Builds two buttons: exit runs onExitConfirmed, and cancel carries no action.
     */
    private fun showExitConfirmation() {
        val message =
            LocalizedStrings.localize("TXTWCL_You_may_lose_your_progress_if__ELL") +
                    " \n " +
                    LocalizedStrings.localize(
                        "TXTMOB_Are_you_sure_you_want_to_exitX"
                    )
        val title = LocalizedStrings.localize("TXTCLI_Exit")
        FragmentNavigator.presentFrom(
            MfMessageBoxFragment()
                .init(
                    title,
                    message,
                    true,
                    ArrayList<MessageBoxFragment.AlertScreenButton>().apply {
                        add(
                            MessageBoxFragment.AlertScreenButton(
                                LocalizedStrings.localize("TXTCLI_Exit"),
                                "exit"
                            ) {
                                onExitConfirmed()
                            }
                        )
                        add(
                            MessageBoxFragment.AlertScreenButton(
                                LocalizedStrings.localize("TXTCLI_Cancel"),
                                "cancel",
                                null
                            )
                        )
                    },
                    false
                ),
            null,
            Navigator.AnimationType.FADE_IN_OUT,
            null
        )
    }

    /**
     * Clears both companion flags so the rotate prompt may appear in a later flow. It also stops
     * validation on the current step before dismissing.
     */
    private fun onExitConfirmed() {
        portraitSwitchSuggestionAnimationShown = false
        portraitSwitchSuggestionAnimationShowing = false

        binding?.viewPager?.currentItem?.let {
            getStepFragment(it)?.apply {
                updateWidgetsShouldValidate(false)
            }
        }

        dismiss()
    }

    /**
     * Empty titles are ignored, so the last non-empty title stays.
     */
    override fun onWebViewTitleUpdated(title: String?) {
        if (StringUtils.isNotEmpty(title)) {
            webViewTitle = title
            updateNavigationElements()
        }
    }

    override fun onWebViewBackButtonUpdated(isVisible: Boolean) {
        webViewBackButtonVisible = isVisible
        updateNavigationElements()
    }

    /**
     * Each step change refreshes the navigation bar, because the title, buttons and back state
     * depend on the current step.
     */
    private fun setCurrentStep(step: Int) {
        binding?.viewPager?.currentItem = step
        updateNavigationElements()
    }

    companion object {
        var portraitSwitchSuggestionAnimationShown = false
        var portraitSwitchSuggestionAnimationShowing = false

        /**
         * The flow is stored by enum name and read back by the lazy flow property. data is
         * optional and falls back to a fresh R2DData in onViewCreated.
         */
        fun newInstance(flow: R2DFlow, data: R2DData? = null): R2DFragment {
            return R2DFragment().apply {
                arguments = Bundle().apply {
                    putString("flow", flow.name)
                    putParcelable("data", data)
                }
            }
        }

        @JvmStatic
        private fun rotateDevice() {
            FragmentNavigator.presentFrom(
                RotateDeviceFragment(),
                FragmentNavigator.getTopFragment(),
                Navigator.AnimationType.FADE_IN_OUT,
                null
            )
        }

        @JvmStatic
        private fun logoutUser() {
            Authentication.requestLogout(true)
        }
    }
}
