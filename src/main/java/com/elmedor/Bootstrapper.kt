/*
 * Forwards global snapshot writes to Snapshot.sendApplyNotifications on a Default-dispatcher
 * coroutine. The write observer and the consumer share a pending flag and a one-slot channel. A
 * burst of writes before the consumer runs therefore yields a single notification pass.
 */
package com.elmedor

import androidx.compose.runtime.snapshots.Snapshot
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

internal object Bootstrapper {
    private val started = AtomicBoolean(false)
    private val flag = AtomicBoolean(false)

    fun startOnce() {
        // Only the first caller proceeds; later calls return without adding another observer or
        // coroutine.
        if (!started.compareAndSet(false, true)) return
        val channel = Channel<Unit>(1)

        CoroutineScope(Dispatchers.Default).launch {
            var cause: Throwable? = null
            try {
                val iterator = channel.iterator()
                while (iterator.hasNext()) {
                    iterator.next()
                    // clear the pending mark first so a change during the refresh queues another one
                    flag.set(false)
                    Snapshot.sendApplyNotifications()
                }
            } catch (e: Throwable) {
                cause = e
                throw e
            } finally {
                // cancel takes only a CancellationException, so any other failure is wrapped with
                // the original as its cause.
                channel.cancel(cause?.let { it as? CancellationException ?: CancellationException("consumer failed", it) })
            }
        }

        Snapshot.registerGlobalWriteObserver {
            // Only the write that flips the flag sends, and trySend never suspends inside the
            // observer.
            if (flag.compareAndSet(false, true)) {
                channel.trySend(Unit)
            }
        }
    }
}
