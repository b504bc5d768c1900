package com.elmedor.mf.appstate

/**
 * The app state of the strong-authentication popup: finished when the popup is dismissed.
 */
class MfAppStateStrongAuthPopup
