package com.elmedor

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import java.lang.ref.WeakReference

/**
 * The engine's loading indicator: a progress spinner over the host activity the engine is bound
 * to, shown while a request the player waits for runs.
 */
object LoadingController {

    private var indicator = WeakReference<ProgressBar?>(null)

    val instance: LoadingController get() = this

    fun show() = MainThreadRunner.run {
        val activity = Navigator2.getInstance().consumerActivity
        if (indicator.get() == null && activity != null) {
            val spinner = ProgressBar(activity)
            activity.addContentView(spinner, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            indicator = WeakReference(spinner)
        }
    }

    fun hide() = MainThreadRunner.run {
        indicator.get()?.let { (it.parent as? ViewGroup)?.removeView(it) }
        indicator = WeakReference(null)
    }

    /**
     * An R2D flow about to load its data: the spinner covers the screen until [markStarted].
     */
    fun clear() = show()

    fun markStarted() = hide()
}
