/*
 * Holds light and dark color and branding token sets and returns one of them by a dark-mode flag.
 * The default constructor arguments derive each branding set from its matching color tokens.
 */
package com.elmedor

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

internal data class SMIColorSchemes(
    val lightColorTokens: ColorTokens = ColorTokens.light(),
    val darkColorTokens: ColorTokens = ColorTokens.dark(),
    val lightBrandingTokens: BrandingTokens = BrandingTokens(lightColorTokens),
    val darkBrandingTokens: BrandingTokens = BrandingTokens(darkColorTokens)
) {
    companion object SchemesCompanion {
        // Defaults to the light branding tokens of the default schemes
        val defaultSchemes: ProvidableCompositionLocal<BrandingTokens> = compositionLocalOf {
            SMIColorSchemes().lightBrandingTokens
        }
        @androidx.compose.runtime.Composable
        fun defaultColorSchemes(): SMIColorSchemes {
            // Light and dark fields receive the same current tokens, so getBranding and getColors
            // return equal values for either flag.
            val value = SMIColorSchemes(
                lightColorTokens = ColorTokens.current(),
                darkColorTokens = ColorTokens.current(),
                lightBrandingTokens = BrandingTokens.current(),
                darkBrandingTokens = BrandingTokens.current()
            )
            return value
        }
    }
    fun getBranding(isDarkMode: Boolean): BrandingTokens {
        return when (isDarkMode) {
            true -> darkBrandingTokens
            false -> lightBrandingTokens
        }
    }
    fun getColors(isDarkMode: Boolean): ColorTokens {
        return when (isDarkMode) {
            true -> darkColorTokens
            false -> lightColorTokens
        }
    }
}
