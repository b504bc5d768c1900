/*
 * Registers itself with ObservableHub on App.sHandler and gives no-op log-sending callbacks for
 * subclasses to override.
 */
package com.elmedor.mf

import com.elmedor.casinog.App
import com.elmedor.mpsrv.SendLogsInfo

open class MfLoggerServiceDelegate {

    @Volatile
    private var destroyed = false

    /**
     * If destroy() runs before this posted block, the volatile flag stops a late registration.
     */
    init {
        App.sHandler.post {
            if (!destroyed) ObservableHub.getInstance().addObservable(this)
        }
    }

    fun destroy() {
        destroyed = true
        ObservableHub.getInstance().removeObservable(this)
    }

    open fun onEventLogsSent(requestId: Long) {}

    open fun onEventLogsSentError(error: com.elmedor.mpsrv.Error?, info: SendLogsInfo?) {}

}
