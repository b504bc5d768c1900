/*
 * Implements a cashier web fragment whose mode and optional screen name are stored in its
 * arguments bundle by newInstance. They are read back on demand through cashierMode to pick the
 * web container, the screen name and whether a loading indicator wraps the view. Only HOME mode
 * creates that indicator, and the lifecycle overrides forward destroy, focus, pause and
 * loading-visibility events to it, doing nothing in other modes. The navigation bar gets a right
 * back button from the host activity when that activity has a left back button.
 */
package com.elmedor.casinog.fragments.starsweb

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmedor.Assertions
import com.elmedor.mf.LoadingIndicator
import com.elmedor.mpbba.api.NavigationBarDelegate
import com.elmedor.mpbba.api.components.StarsWebFragment
import com.elmedor.mpbba.api.components.WebComponentsEnums.WebCashierMode
import com.elmedor.mpbba.impl.activities.BaseActivityImpl
import com.elmedor.mpbba.impl.components.BaseWebViewContainer
import com.elmedor.mpbba.impl.components.StarsWebCashierWebViewContainer

/**
 * Optional screen-name override, which getScreenName checks before the mode's own screen name.
 */
const val ARG_SCREEN_NAME = "ARG_SCREEN_NAME"

class SwCashierFragment : StarsWebFragment(), NavigationBarDelegate {

    companion object {
        fun newInstance(mode: WebCashierMode, screenName: String? = null): SwCashierFragment {
            return SwCashierFragment().configure(mode, screenName)
        }
    }

    private var loadingHelper: LoadingIndicator? = null

    /**
     * Re-read from arguments on each access; it is null when there are no arguments or the stored
     * value is missing or not a WebCashierMode.
     */
    private val cashierMode: WebCashierMode?
        get() = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(
                    "WEB_CASHIER_MODE",
                    WebCashierMode::class.java
                )
            } else {
                it.getSerializable("WEB_CASHIER_MODE") as? WebCashierMode
            }
        }

    private fun configure(
        swCashierMode: WebCashierMode,
        screenName: String?
    ): SwCashierFragment {
        // get current bundle or create new
        val bundle = arguments ?: Bundle()

        bundle.putSerializable("WEB_CASHIER_MODE", swCashierMode)
        // A null screenName is stored as null, so getScreenName falls back to the mode's name.
        bundle.putString(ARG_SCREEN_NAME, screenName)

        arguments = bundle

        // A null swResolverTag becomes an empty tag.
        initWebTag(swCashierMode.swResolverTag ?: "", swCashierMode.screenName, true)

        return this
    }

    override fun getNavigationBarDelegate(): NavigationBarDelegate {
        return this
    }

    /**
     * Returns null only when the host is a BaseActivityImpl without a left back button; any other
     * host gets an empty list.
     */
    override fun getRightButtons(): List<View>? {
        val baseActivity = activity as? BaseActivityImpl

        if (baseActivity != null) {
            if (!baseActivity.hasLeftBackButton()) {
                return null
            }
        }

        val list = mutableListOf<View>()

        if (baseActivity != null) {
            baseActivity.createRightBackButton()?.let {
                list.add(it)
            }
        }

        return list
    }

    override fun getScreenName(): String {
        // Fallback order: the explicit argument, then the mode's screen name, then
        // "PYRScreenId_Unknown".
        return arguments?.getString(ARG_SCREEN_NAME) ?: (cashierMode?.screenName ?: "PYRScreenId_Unknown")
    }

    override fun getTitleText(): String? {
        return super.getTitle()
    }

    override fun getWebViewContainer(): BaseWebViewContainer {
        val mode = cashierMode

        return if (mode != null) {
            initStarsWebContainer(StarsWebCashierWebViewContainer.getCashierWebViewContainer(mode, null))
        } else {
            // With no mode, the fragment asserts and closes itself, but still returns a plain
            // container so the caller gets a non-null value.
            Assertions.fail("SwCashierFragment: Failed to get mode")

            close()

            BaseWebViewContainer()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // In non-HOME modes loadingHelper stays null, so every later loadingHelper call is a no-op
        // and the unwrapped view is returned.
        if (cashierMode == WebCashierMode.HOME) {
            loadingHelper = LoadingIndicator(screenName)
        }

        val view = super.onCreateView(inflater, container, savedInstanceState)
        return loadingHelper?.wrapView(view, inflater, savedInstanceState) ?: view
    }

    override fun onDestroyView() {
        loadingHelper?.release()

        super.onDestroyView()
    }

    override fun onFragmentFocusChanged(hasFocus: Boolean) {
        super.onFragmentFocusChanged(hasFocus)

        loadingHelper?.onFocusChanged(hasFocus)
    }

    override fun onPause() {
        // The indicator is hidden before the superclass pause runs.
        loadingHelper?.isVisible = false

        super.onPause()
    }

    /**
     * Visibility requests from the base class reach the indicator only in HOME mode.
     */
    override fun showLoadingViewVisible(visible: Boolean) {
        loadingHelper?.isVisible = visible
    }
}
