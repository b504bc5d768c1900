package com.elmedor.mf.appstate

/**
 * The app state of the sign-up popup: entered when the sign-up flow shows, finished when it is
 * dismissed.
 */
class MfAppStateSignupPopup
