package com.elmedor

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The lobby rows' events, posted by one row to the others.
 */
class EventBus private constructor() {
    private val events = PublishSubject.create<BusEvent>()

    fun events(): Observable<BusEvent> = events

    fun post(event: BusEvent) = events.onNext(event)

    companion object {
        @JvmField
        val instance = EventBus()
    }
}
