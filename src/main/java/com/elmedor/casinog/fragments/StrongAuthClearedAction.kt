package com.elmedor.casinog.fragments

import com.elmedor.mpbba.api.Navigator
import com.elmedor.mpsrv.Authentication

/**
 * Runs once the strong-authentication screen has closed after the server cleared the lock: the
 * account's user info is asked for again, as its state changed.
 */
class StrongAuthClearedAction : Navigator.OnCompletedListener {
    override fun onCompleted(result: Navigator.ActionResult) {
        Authentication.requestUserInfo(true)
    }
}
