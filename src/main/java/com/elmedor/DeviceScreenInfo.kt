package com.elmedor

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import androidx.core.content.ContextCompat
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

    /** The app's first run since it was installed (never updated). */
    @JvmStatic
    val isFirstRun: Boolean
        get() = App.getContext().let { it.packageManager.getPackageInfo(it.packageName, 0) }.let { it.firstInstallTime == it.lastUpdateTime }

    @JvmStatic
    fun isLargeScreen(): Boolean = isTablet()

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

    /**
     * The device's night mode is on.
     */
    @JvmStatic
    fun isDarkMode(): Boolean = App.getContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /**
     * Horizontal lists snap to their items on phones, where one item fills most of the width.
     */
    @JvmStatic
    fun useSnapScrolling(): Boolean = isPhone()
    /** The columns of a list of tiles: one per 360 dp of width. */
    @JvmStatic
    fun getColumnCount(resources: Resources): Int = maxOf(1, resources.configuration.screenWidthDp / 360)

    /** The device kind chats name: "Tablet" or "Phone". */
    @JvmStatic
    fun deviceType(): String = if (isTablet()) "Tablet" else "Phone"

    @JvmStatic
    fun isPortrait(): Boolean = App.getContext().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    @JvmStatic
    fun getScreenSize(): Point = App.getContext().resources.displayMetrics.let { Point(it.widthPixels, it.heightPixels) }

    /**
     * Pixels of this screen in density-independent pixels.
     */
    @JvmStatic
    fun pxToDp(px: Int): Int = (px / App.getContext().resources.displayMetrics.density).toInt()

    /**
     * The lobby's icons, by drawable name; a name the app has no drawable of gets a plain disc.
     */
    val iconLoader = IconLoader

    object IconLoader {
        fun loadIcon(name: String?): Drawable {
            val context = App.getContext()
            val id = if (name.isNullOrEmpty()) 0 else context.resources.getIdentifier(name, "drawable", context.packageName)
            return if (id != 0) ContextCompat.getDrawable(context, id)!! else ShapeDrawable(OvalShape()).apply {
                intrinsicWidth = 48
                intrinsicHeight = 48
                paint.color = Color.GRAY
            }
        }
    }
}
