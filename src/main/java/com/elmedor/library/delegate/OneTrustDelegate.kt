package com.elmedor.library.delegate

/**
 * The consent (OneTrust) integration.
 */
interface OneTrustDelegate {

    fun createOneTrustInstance()

    fun shouldShowBanner(): Boolean
}
