package com.elmedor.casinog.fragments;

/**
 * A lobby screen shown as a tab of a lobby bar; the bar scrolls it back to its top when its tab
 * is chosen again.
 */
public interface MfLobbyTabFragment {

    void scrollToTop();
}
