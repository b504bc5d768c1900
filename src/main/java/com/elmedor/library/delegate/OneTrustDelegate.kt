package com.elmedor.library.delegate

import androidx.fragment.app.Fragment

/**
 * The consent (OneTrust) integration.
 */
interface OneTrustDelegate {

    fun createOneTrustInstance()

    fun shouldShowBanner(): Boolean

    /** The consent banner, as a screen. */
    fun privacyPopupFragment(): Fragment

    /** The consent preferences, as a screen. */
    fun privacyCenterFragment(): Fragment
}
