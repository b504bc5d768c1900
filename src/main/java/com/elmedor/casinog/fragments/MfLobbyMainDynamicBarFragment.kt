package com.elmedor.casinog.fragments

import androidx.fragment.app.Fragment

/**
 * The main lobby with the dynamic navigation bar, parent of the casino lobby bar, which tells it
 * the category of the page in focus. Its content comes with the lobby screens' work; until then
 * it is empty.
 */
class MfLobbyMainDynamicBarFragment : Fragment() {
    var categoryId: String = ""

    /** The wizard of the page in focus, "sn.wizard-<category>" where there is one. */
    val wizardScreenName: String
        get() = "sn.wizard-$categoryId".takeIf { com.elmedor.mf.MfScreenNames.isScreenName(it) } ?: "sn.wizard"
}
