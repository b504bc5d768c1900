package com.elmedor.casinog.fragments.r2d

import android.view.View
import com.elmedor.R2DFlow
import com.elmedor.mpbba.api.Navigator

/**
 * What a step of an R2D flow asks of the flow that shows it: moving between the steps, closing the
 * flow, the loading and retry indicators, and what its views report.
 */
interface R2DListener {
    fun moveBack(position: Int?)

    fun moveForward(position: Int?)

    fun moveForward()

    fun skipStep()

    fun skipToEnd()

    fun dismiss(onCompletedListener: Navigator.OnCompletedListener? = null)

    fun dismissFlow(closingFlow: R2DFlow, resumePreviousFlow: Boolean)

    fun showBlockingLoadingAnimation(show: Boolean)

    fun showLoadingAnimation(show: Boolean)

    fun showRetryMessage(show: Boolean)

    fun onViewVisibility(view: View?, visible: Boolean)

    fun onWebViewTitleUpdated(title: String?)

    fun onWebViewBackButtonUpdated(isVisible: Boolean)
}
