package com.elmedor.library

import com.elmedor.library.delegate.MfEngineNotificationDelegate
import com.elmedor.library.delegate.MfEngineNotificationType
import com.elmedor.mf.MfObservable

/**
 * Service for receiving MfEngine notifications
 */
object MfEngineNotificationServiceService {

    /**
     * Create and initialize notification observer
     */
    private val notificationObserver = object : MfObservable<MfEngineNotificationDelegate>() {
        // Fans one notification out to every observer currently registered.
        fun notify(notificationType: MfEngineNotificationType) {
            notify(object : Action() {
                override fun perform(destination: MfEngineNotificationDelegate) {
                    // Send a notification to the external observer
                    destination.onNotification(notificationType)
                }
            })
        }
    }

    /**
     * Initialize the Service
     * First sets the delegate to call a method to raise notification
     */
    init {
        // Kotlin runs this init on first access of the object, such as the first addObserver call.
        // No notifications are relayed to observers before that.
        Library.consumerDependencyProvider.notificationDelegate = (object : MfEngineNotificationDelegate{
            override fun onNotification(notificationType: MfEngineNotificationType) {
                notificationObserver.notify(notificationType)
            }
        })
    }

    /**
     * Add an external object to observe notifications
     * @param observable - The object that will observe the notifications
     */
    fun addObserver(observable: MfEngineNotificationDelegate) {
        notificationObserver.addObservable(observable)
    }

    /**
     * Remove an external observer from observing notifications
     * @param observable - The object to be removed from observing
     */
    fun removeObserver(observable: MfEngineNotificationDelegate) {
        // The observer gets no further notifications after removal. Observers that are never
        // removed keep being notified.
        notificationObserver.removeObservable(observable)
    }

}
