/*
 * Tracks the StartStopToken held by each generation of a work item. It hands out one token per
 * generational id, and can release a single generation or every generation of a work spec at once.
 */
package com.elmedor

import androidx.work.impl.StartStopToken
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.generationalId

/**
 * Maps each generational id to one StartStopToken; every access holds lock, and insertion order
 * is kept.
 */
class GenerationalWorkRegistry {
    private val lock: Any
    private val works: MutableMap<WorkGenerationalId, StartStopToken>

    init {
        lock = Object()
        works = LinkedHashMap()
    }

    fun contains(id: WorkGenerationalId): Boolean {
        synchronized(lock) { return works.containsKey(id) }
    }

    fun remove(id: WorkGenerationalId): StartStopToken? {
        synchronized(
            lock
        ) { return works.remove(id) }
    }

    /**
     * Matches are copied into toRemove first and removed afterwards, because removing from works
     * while iterating its entries would fail. For example, ids (a,0) and (a,1) are both dropped,
     * and their tokens are returned in insertion order.
     */
    fun removeByWorkSpecId(workSpecId: String): List<StartStopToken> {
        synchronized(lock) {
            val toRemove: MutableMap<WorkGenerationalId, StartStopToken> =
                LinkedHashMap()
            for (entry in works.entries) {
                if (entry.key.workSpecId == workSpecId) {
                    toRemove[entry.key] = entry.value
                }
            }

            for (key in toRemove.keys) {
                works.remove(key)
            }

            return toRemove.values.toList()
        }
    }

    fun getOrCreateByWorkSpec(workSpec: WorkSpec): StartStopToken {
        return getOrCreate(workSpec.generationalId())
    }

    fun getOrCreate(id: WorkGenerationalId): StartStopToken {
        synchronized(lock) {
            // getOrPut runs under the lock, so concurrent callers with the same id get the same
            // token rather than two.
            return works.getOrPut(id) { StartStopToken(id) }
        }
    }
}
