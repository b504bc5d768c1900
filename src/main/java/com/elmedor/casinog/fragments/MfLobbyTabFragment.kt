package com.elmedor.casinog.fragments

/**
 * A page of a lobby bar; reselecting its tab scrolls it back to the top.
 */
interface MfLobbyTabFragment {
    fun scrollToTop()
}
