package com.elmedor.mf

import com.elmedor.casinog.App

/**
 * Hears the events of the web dialogs (accepted, cancelled, closed, resumed), each with the id of
 * the dialog it comes from. It registers itself when created and stops at destroy().
 */
abstract class MfDialogServiceDelegate {

    /**
     * An accepted dialog reaches onAccept unless a subclass takes its events itself.
     */
    open fun onDialogEvent(eventType: Int, event: String) {
        if (event == "EVENT_LEAVE_ACCEPTED") {
            onAccept()
        }
    }

    open fun onAccept() {
    }

    @Volatile
    private var destroyed = false

    init {
        // Posting defers registration until the subclass constructor has finished.
        App.sHandler.post { if (!destroyed) ObservableHub.addObservable(this) }
    }

    fun destroy() {
        destroyed = true
        ObservableHub.removeObservable(this)
    }
}
