package com.elmedor.mf

/**
 * The one observable the service delegates (authorization, biometric, logger) register with; a
 * service reaches its delegates by notifying it with an action for their type.
 */
object ObservableHub : MfObservable<Any>() {

    @JvmStatic
    fun getInstance(): ObservableHub = this
}
