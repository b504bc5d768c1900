package com.elmedor

import com.elmedor.casinog.fragments.MfGameRootFragment
import com.elmedor.mpbba.api.FragmentDelegate
import com.elmedor.mpbba.api.Navigator

/**
 * The games the player has open. While a portrait-only game is open, the screen orientation is
 * PORTRAIT and no other game, buy-in or tournament screen opens; ANY while no game asks for one.
 */
object GamesController {

    var orientation: FragmentDelegate.ScreenOrientation = FragmentDelegate.ScreenOrientation.ANY

    /**
     * Opens The Deal, the native mini game, in the games' screen.
     */
    @JvmStatic
    fun openTheDeal(resolverTag: String?) {
        if (!MfGameRootFragment.isShowing()) {
            FragmentNavigator.presentFullScreen(MfGameRootFragment.getInstance(), Navigator.AnimationType.FADE_IN_OUT, null)
        }
    }
}
