package com.elmedor.mf

import com.elmedor.mpsrv.Error
import com.elmedor.mpsrv.Logger
import com.elmedor.mpsrv.SendLogsInfo

/**
 * The one observable the service delegates (authorization, biometric, logger) register with; a
 * service reaches its delegates by notifying it with an action for their type.
 */
object ObservableHub : MfObservable<Any>() {

    /** The server's answers to sent logs reach the logger delegates. */
    private val loggerListener = object : Logger.Listener() {
        override fun onLogsSent(requestId: Long) = notify(object : Action() {
            override fun perform(observable: Any) {
                (observable as? MfLoggerServiceDelegate)?.onEventLogsSent(requestId)
            }
        })

        override fun onLogsSentError(error: Error?, info: SendLogsInfo?) = notify(object : Action() {
            override fun perform(observable: Any) {
                (observable as? MfLoggerServiceDelegate)?.onEventLogsSentError(error, info)
            }
        })
    }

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
