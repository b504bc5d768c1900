package com.elmedor.mf

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A screen's own loading spinner, over the screen's content while the screen loads it.
 */
class LoadingIndicator(private val screenName: String?) {

    private var spinner: ProgressBar? = null

    /**
     * Puts the spinner in the screen's root view, shown until setShown(false).
     */
    fun attach(root: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        val group = root as? ViewGroup ?: return
        spinner = ProgressBar(inflater.context).also {
            it.contentDescription = screenName
            group.addView(it, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    fun setShown(shown: Boolean) {
        spinner?.visibility = if (shown) View.VISIBLE else View.GONE
    }
}
