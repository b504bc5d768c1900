/*
 * Tests MfObservable's notify on a small subclass whose listeners are string lists. An action that
 * throws for one listener must not keep the others from hearing it, a removed listener must get
 * nothing, and a notify started inside another notify's action must not reach any listener.
 */
package com.elmedor.mf

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MfObservableTest {

    private class Listeners : MfObservable<MutableList<String>>() {
        fun send(text: String) = notify(object : Action() {
            override fun perform(observable: MutableList<String>) {
                // Throws only for an empty list, so of the two listeners below only the first one
                // fails.
                if (text == "boom" && observable.isEmpty()) throw IllegalStateException(text)
                observable.add(text)
            }
        })
    }

    @Test
    fun failingListenerDoesNotStopTheOthersAndRemovedOnesHearNothing() {
        val observable = Listeners()
        val first = mutableListOf<String>()
        val second = mutableListOf("x")
        observable.addObservable(first)
        observable.addObservable(second)
        observable.send("boom")
        assertEquals(listOf<String>(), first)
        // The second list still receives the message even though the first listener threw.
        assertEquals(listOf("x", "boom"), second)
        observable.removeObservable(second)
        observable.send("later")
        // Only the listener still registered hears "later".
        assertEquals(listOf("later"), first)
        assertEquals(listOf("x", "boom"), second)
    }

    @Test
    fun notifyFromInsideAListenerIsRejected() {
        val observable = object : MfObservable<MutableList<String>>() {}
        val heard = mutableListOf<String>()
        observable.addObservable(heard)
        with(observable) {
            notify(object : MfObservable<MutableList<String>>.Action() {
                override fun perform(outer: MutableList<String>) {
                    outer.add("outer")
                    // This nested notify, called from inside a running action, is the one the test
                    // expects to be dropped.
                    notify(object : MfObservable<MutableList<String>>.Action() {
                        override fun perform(inner: MutableList<String>) {
                            inner.add("inner")
                        }
                    })
                }
            })
        }
        // Only "outer" arrived, so the inner action never ran for the listener.
        assertEquals(listOf("outer"), heard)
    }
}
