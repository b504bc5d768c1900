package com.elmedor.mf.appstate

import com.elmedor.mpbba.api.utils.Finishable

/**
 * The app state of a web popup: finished when the popup is dismissed.
 */
class MfAppStateWebPopup : Finishable
