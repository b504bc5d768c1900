/*
 * Base class for listeners of authorization events: each instance adds itself to ObservableHub
 * through a task posted on App.sHandler, and destroy() removes it.
 */
package com.elmedor.mf

import com.elmedor.casinog.App

abstract class MfAuthorizationServiceDelegate {
    // Observable Events
    open fun onEventFeatureListChanged() { }

    @Volatile
    private var destroyed = false

    // Lifecycle
    init {
        // The posted task runs after construction, and the destroyed check skips adding the
        // instance when destroy() ran first.
        App.sHandler.post {
            if (!destroyed) ObservableHub.addObservable(this)
        }
    }

    fun destroy() {
        // The flag is set before removal, so a posted task that has not run yet cannot add the
        // instance back.
        destroyed = true
        ObservableHub.removeObservable(this)
    }
}
