package com.elmedor.mf.appstate

import com.elmedor.mpbba.api.utils.Finishable

/**
 * The app state of the web popup that prompts a migration: finished when the popup is dismissed.
 */
class MfAppStateWebMigrationPopup : Finishable
