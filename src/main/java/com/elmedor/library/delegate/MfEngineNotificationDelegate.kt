/*
 * Callback a host implements to receive engine notifications, one type per call.
 */
package com.elmedor.library.delegate

interface MfEngineNotificationDelegate {

    // Event
    fun onNotification(notificationType: MfEngineNotificationType)

}
