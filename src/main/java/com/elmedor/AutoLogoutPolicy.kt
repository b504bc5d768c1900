package com.elmedor

import com.elmedor.mpsrv.Authentication
import com.elmedor.mpbba.api.Navigator

/**
 * Logouts the engine starts by itself. One is pending while the server library reconnects a
 * session it lost, which it logs out when the reconnection fails.
 */
object AutoLogoutPolicy {

    @JvmStatic
    fun isPending(): Boolean = Authentication.isReconnecting()

    /**
     * Told of a logout the user asked for. With dismissLobby the screens the engine shows over the
     * main one are closed, top first; the main screen is the host's.
     */
    @JvmStatic
    fun onLogout(dismissLobby: Boolean) {
        if (dismissLobby) {
            FragmentNavigator.runOnActivity {
                var top = FragmentNavigator.getTopFragment()
                while (top != null && top !== FragmentNavigator.getMainFragment()) {
                    FragmentNavigator.dismiss(top, Navigator.AnimationType.NONE, null)
                    top = FragmentNavigator.getTopFragment().takeIf { it !== top }
                }
            }
        }
    }
}
