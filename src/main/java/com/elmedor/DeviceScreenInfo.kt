package com.elmedor

import android.content.res.Configuration
import android.graphics.Point
import android.util.DisplayMetrics
import com.elmedor.casinog.App

/**
 * The screen the engine runs on, read from the app's current configuration.
 */
object DeviceScreenInfo {

    /**
     * Tablets are screens at least 600 dp wide on their shorter side.
     */
    @JvmStatic
    fun isTablet(): Boolean = App.getContext().resources.configuration.smallestScreenWidthDp >= 600

    @JvmStatic
    fun getSmallestWidthDp(): Int = App.getContext().resources.configuration.smallestScreenWidthDp

    /**
     * Low density is mdpi or below.
     */
    @JvmStatic
    fun isLowDensity(): Boolean = App.getContext().resources.displayMetrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM

    /**
     * A wide screen is a tablet held in landscape.
     */
    @JvmStatic
    fun isWideScreen(): Boolean = isTablet() && !isPortrait()

    @JvmStatic
    fun isLandscape(): Boolean = !isPortrait()

    @JvmStatic
    fun isPhone(): Boolean = !isTablet()

    @JvmStatic
    fun isPortrait(): Boolean = App.getContext().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    @JvmStatic
    fun getScreenSize(): Point = App.getContext().resources.displayMetrics.let { Point(it.widthPixels, it.heightPixels) }
}
