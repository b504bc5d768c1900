package com.elmedor

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment

/**
 * Watches a screen's view for the soft keyboard: the keyboard counts as open while it covers more
 * than a quarter of the view's height. The listener hears each change while the fragment's view
 * lives.
 */
object KeyboardObserver {
    @JvmStatic
    fun addKeyboardStateListener(fragment: Fragment, view: View, listener: KeyboardListener): ViewTreeObserver.OnGlobalLayoutListener {
        var open = false
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (fragment.view == null) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    return
                }
                val visible = Rect().also { view.getWindowVisibleDisplayFrame(it) }
                val nowOpen = view.rootView.height - visible.bottom > view.rootView.height / 4
                if (nowOpen != open) {
                    open = nowOpen
                    listener.isKeyboardOpened(nowOpen)
                }
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        return layoutListener
    }
}
