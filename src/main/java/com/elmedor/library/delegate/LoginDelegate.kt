/*
 * Contract a host implements so library code can request a partner code, start the login sequence
 * and report that login was dismissed.
 */
package com.elmedor.library.delegate

import com.elmedor.LoginContext

interface LoginDelegate {

    fun requestPartnerCode(loginContext: LoginContext)
    fun startLoginSequence(setStarsRewardBarProgress: Boolean, platformStatusMessage: Any?, loginContext: LoginContext)
    fun loginDismissed()

}
