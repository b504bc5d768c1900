package com.elmedor

import java.util.concurrent.atomic.AtomicBoolean

internal object Bootstrapper {
    private val started = AtomicBoolean(false)
    private val flag = AtomicBoolean(false)

    fun startOnce() {
        // Only the first call wires the channel and listener; later calls return here.
        if (!started.compareAndSet(false, true)) return
        val channel = createChannel(1)

        scopeOf(AppDispatchers.background()).launchJob {
            var cause: Throwable? = null
            try {
                val iterator = channel.iterator()
                while (iterator.hasNext()) {
                    iterator.next()
                    // clear the pending mark first so a change during the refresh queues another one
                    flag.set(false)
                    ChangeTracker.refresh()
                }
            } catch (e: Throwable) {
                // Kept so that releasing the channel receives the failure before it propagates.
                cause = e
                throw e
            } finally {
                releaseChannel(channel, cause)
            }
        }

        ChangeTracker.addListener {
            // At most one refresh is queued. Changes made before the consumer clears flag collapse
            // into it.
            if (flag.compareAndSet(false, true)) {
                channel.offer(Unit)
            }
        }
    }
}
