package com.elmedor.mf

/**
 * The one observable the service delegates (authorization, biometric, logger) register with; a
 * service reaches its delegates by notifying it with an action for their type.
 */
object ObservableHub : MfObservable<Any>() {

    @JvmStatic
    fun getInstance(): ObservableHub = this

    /**
     * Hands a web dialog's event to every dialog delegate.
     */
    @JvmStatic
    fun notifyDialogEvent(eventType: Int, event: String) {
        notify(object : Action() {
            override fun perform(observable: Any) {
                (observable as? MfDialogServiceDelegate)?.onDialogEvent(eventType, event)
            }
        })
    }
}
