package com.elmedor.mf

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A spinner over a screen's view while the screen loads its content.
 */
class LoadingIndicator(private val screenName: String?) {

    private var spinner: ProgressBar? = null

    var isVisible: Boolean
        get() = spinner?.visibility == View.VISIBLE
        set(value) = setShown(value)

    fun attach(root: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        val group = root as? ViewGroup ?: return
        spinner = ProgressBar(inflater.context).also {
            it.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            group.addView(it)
        }
    }

    /**
     * The view inside a frame that also holds the spinner; null for no view.
     */
    fun wrapView(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?): View? {
        view ?: return null
        return FrameLayout(inflater.context).also {
            it.addView(view)
            attach(it, inflater, savedInstanceState)
        }
    }

    fun setShown(shown: Boolean) {
        MfLogger.info(this, LogModule.LOBBIES) { "$screenName loading shown: $shown" }
        spinner?.visibility = if (shown) View.VISIBLE else View.GONE
    }

    /**
     * A screen that loses the focus stops showing that it loads.
     */
    fun onFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            setShown(false)
        }
    }

    fun release() {
        spinner = null
    }
}
