package com.elmedor

import com.elmedor.library.Library

/**
 * The way into the account. The host logs the player in: it gets the "login" click-to-launch key.
 */
object HomeFlowNavigator {

    @JvmStatic
    fun showLogin() {
        Library.consumerDependencyProvider.clickToLaunchDelegate?.performClick("login")
    }
}
