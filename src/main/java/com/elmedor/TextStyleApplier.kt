/*
 * Copies a text style onto a paint object: text size, typeface, font features, scale and skew,
 * letter spacing and the other style parts passed to `wl1`. The parts the paint cannot hold are
 * returned as a new xi9. applyPlatformFlags sets the paint's subpixel and linear-text flags and
 * its hinting, based on a z3a value.
 */
package com.elmedor

import android.graphics.Paint
import android.graphics.Typeface

abstract class TextStyleApplier {

    companion object {
        /**
         * Applies the style [xi] to the paint [wl1] and returns the style parts that the paint
         * can't hold, or null when there are none.
         */
        @JvmStatic
        fun applyTextStyle(
            wl1: wl,
            xi: xi9,
            qk: qk3,
            la: la2,
            paragraphStyleIsApplied: Boolean,
        ): xi9? {
            // One unit kind sets an absolute size converted through `la`. The other multiplies the
            // current size, so it depends on any size already on the paint.
            when (s4a.g(xi.k())) {
                u4a.b.b() -> wl1.setTextSize(la.o0(xi.k()))
                u4a.b.a() -> wl1.setTextSize(wl1.getTextSize() * s4a.h(xi.k()))
            }

            if (hasTypefaceAttributes(xi)) {
                val family = xi.i()
                val weight = xi.n() ?: id3.b.c()
                val style = gd3.c(xi.l()?.i() ?: gd3.b.b())
                val synthetic = hd3.e(xi.m()?.k() ?: hd3.b.a())

                // Weight, style and synthesis fall back to their defaults, so a style that sets
                // only the family still resolves a full typeface.
                val resolvedTypeface = qk.invoke(family, weight, style, synthetic) as Typeface
                wl1.setTypeface(resolvedTypeface)
            }

            if (xi.p() != null && xi.p() != m85.c.a()) {
                o85.a.b(wl1, xi.p())
            }

            if (xi.j() != null && xi.j() != "") {
                wl1.setFontFeatureSettings(xi.j())
            }

            // Scale multiplies and skew adds, so both build on the values the paint already has.
            if (xi.u() != null && xi.u() != z2a.c.a()) {
                wl1.setTextScaleX(wl1.getTextScaleX() * xi.u().b())
                wl1.setTextSkewX(wl1.getTextSkewX() + xi.u().c())
            }

            wl1.d(xi.g())
            wl1.c(xi.f(), ud9.b.a(), xi.c())
            wl1.f(xi.r())
            wl1.g(xi.s())
            wl1.e(xi.h())

            // Handle Letter Spacing
            if (u4a.g(s4a.g(xi.o()), u4a.b.b()) && s4a.h(xi.o()) != 0f) {
                // Paint letter spacing is in ems, so pixels are divided by the scaled font size.
                // For example, 2 px at size 20 and scale 1 gives 0.1. A zero size skips the step,
                // which avoids dividing by zero.
                val fontSize = wl1.getTextSize() * wl1.getTextScaleX()
                val letterSpacingPx = la.o0(xi.o())
                if (fontSize != 0f) {
                    wl1.setLetterSpacing(letterSpacingPx / fontSize)
                }
            } else if (u4a.g(s4a.g(xi.o()), u4a.b.a())) {
                wl1.setLetterSpacing(s4a.h(xi.o()))
            }

            return resolveOverrides(xi.o(), paragraphStyleIsApplied, xi.d(), xi.e())
        }

        /**
         * True when any of family, style or weight is set. `xi.m()` alone does not trigger
         * typeface resolution.
         */
        @JvmStatic
        fun hasTypefaceAttributes(xi: xi9): Boolean = xi.i() != null ||
                xi.l() != null ||
                xi.n() != null

        @JvmStatic
        fun minNonZero(f: Float): Float = if (f == 0f) Float.MIN_VALUE else f

        @JvmStatic
        fun applyPlatformFlags(wl1: wl, motion: z3a?) {
            val resolved = motion ?: z3a.c.a()
            // Subpixel rendering is switched on or off to match `resolved.c()`.
            wl1.setFlags(if (resolved.c()) (wl1.getFlags() or Paint.SUBPIXEL_TEXT_FLAG) else (wl1.getFlags() and Paint.SUBPIXEL_TEXT_FLAG.inv()))
            val linearity = resolved.b()
            when {
                // Hinting 0 is Paint.HINTING_OFF and 1 is Paint.HINTING_ON.
                z3a.b.e(linearity, z3a.b.a.b()) -> { wl1.setFlags(wl1.getFlags() or Paint.LINEAR_TEXT_FLAG); wl1.setHinting(0) }
                z3a.b.e(linearity, z3a.b.a.a()) -> { wl1.getFlags(); wl1.setHinting(1) }
                z3a.b.e(linearity, z3a.b.a.c()) -> { wl1.getFlags(); wl1.setHinting(0) }
                else -> { wl1.getFlags() }
            }
        }

        private fun resolveOverrides(
            sp : Long,
            paragraphStyleIsApplied: Boolean,
            c: Long,
            lh: i80?,
        ) : xi9? {
            // Letter spacing is returned only when a paragraph style is applied, and only for a
            // non-zero amount in the unit that the paint step converted from pixels.
            val hasLetterSpacing = paragraphStyleIsApplied &&
                    u4a.g(s4a.g(sp), u4a.b.b()) &&
                    s4a.h(sp) != 0f

            // Any colour other than the two `q61.b` defaults counts as a background.
            val hasBackground = !q61.q(c, q61.b.e()) && !q61.q(c, q61.b.d())

            val hasBaselineShift = lh != null && !i80.e(lh.h(), i80.b.a())

            var paraStyle: xi9? = null
            // Returns null unless at least one part is present. Parts that are absent are filled
            // with their defaults, so the result carries only the overrides.
            if (hasLetterSpacing || hasBackground || hasBaselineShift) {
                val letterSpacingSp = if (hasLetterSpacing) sp else s4a.b.a()
                val bgColor = if (hasBackground) c else q61.b.e()
                val baselineShift = if (hasBaselineShift) lh else null

                paraStyle = xi9(
                    letterSpacing = letterSpacingSp,
                    baselineShift = baselineShift,
                    background = bgColor,
                )
            }

            return paraStyle
        }
    }

}
