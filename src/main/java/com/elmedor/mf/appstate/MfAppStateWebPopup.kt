package com.elmedor.mf.appstate

import com.elmedor.mpbba.api.utils.Finishable

/**
 * The app state of a web popup (what's new, new games, prompts): finished when the popup is
 * dismissed or has nothing to show.
 */
class MfAppStateWebPopup : Finishable
