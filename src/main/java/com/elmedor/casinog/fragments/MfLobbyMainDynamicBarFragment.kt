package com.elmedor.casinog.fragments

import androidx.fragment.app.Fragment
import com.elmedor.casinog.fragments.lobby.CasinoLobbyBarFragment

/**
 * The main lobby with the dynamic navigation bar (cfg.dynamic_bar): its casino page is the casino
 * lobby bar, which tells it the category of the tab in focus.
 */
class MfLobbyMainDynamicBarFragment : MfLobbyMainFragment() {
    var categoryId: String = ""

    /** The wizard of the page in focus, "sn.wizard-<category>" where there is one. */
    val wizardScreenName: String
        get() = "sn.wizard-$categoryId".takeIf { com.elmedor.mf.MfScreenNames.isScreenName(it) } ?: "sn.wizard"

    override fun createPage(variant: String?): Fragment? =
        if (variant == "casino") CasinoLobbyBarFragment.newInstance() else super.createPage(variant)
}
