package com.elmedor.mpbba.api;

/**
 * Where a presented screen goes: pushed on the main stack, over it, or as a dialog.
 */
public enum ScreenType {
    MAIN, SECONDARY, OVERLAY, DIALOG
}
