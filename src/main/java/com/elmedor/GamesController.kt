package com.elmedor

import com.elmedor.casinog.fragments.MfWebMiniGameFragment
import com.elmedor.mpbba.api.FragmentDelegate
import com.elmedor.mpbba.api.Navigator

/**
 * The games the player has open. While a portrait-only game is open, the screen orientation is
 * PORTRAIT and no other game, buy-in or tournament screen opens; ANY while no game asks for one.
 */
object GamesController {

    var orientation: FragmentDelegate.ScreenOrientation = FragmentDelegate.ScreenOrientation.ANY

    /**
     * Opens The Deal, the mini game, over the whole screen.
     */
    @JvmStatic
    fun openTheDeal(resolverTag: String?) {
        FragmentNavigator.presentFullScreen(MfWebMiniGameFragment(), Navigator.AnimationType.FADE_IN_OUT, null)
    }
}
