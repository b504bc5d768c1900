package com.elmedor.mf.appstate

/**
 * The app state of the app-update popup: finished when it is dismissed or has no page to show.
 */
class MfAppStateUpdatePopup : MfAppState()
