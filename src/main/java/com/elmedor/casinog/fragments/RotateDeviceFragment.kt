/*
 * Fills the dialog with one centered white text on a mostly opaque black background, taking the
 * text from LocalizedStrings by key. A tap anywhere on it closes this fragment through
 * FragmentNavigator with a fade.
 */
package com.elmedor.casinog.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elmedor.FragmentNavigator
import com.elmedor.LocalizedStrings
import com.elmedor.mpbba.api.Navigator

/**
 * The hint to turn the device to portrait; a tap closes it.
 */
class RotateDeviceFragment : com.elmedor.BaseDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = LocalizedStrings.localize("TXTMOB_Rotate_your_device")
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            // An alpha of 200 out of 255 leaves the screen behind faintly visible.
            setBackgroundColor(Color.argb(200, 0, 0, 0))
            setOnClickListener {
                FragmentNavigator.close(this@RotateDeviceFragment, Navigator.AnimationType.FADE_IN_OUT, null)
            }
        }
}
