package com.elmedor.library.delegate

import androidx.fragment.app.FragmentActivity

/**
 * Opens the bank link flow with the server's link token.
 */
interface PlaidDelegate {
    fun openPlaid(activity: FragmentActivity, linkToken: String)
}
