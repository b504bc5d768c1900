/*
 * Caches ImageVector entries per theme and resource id, holding each only through a WeakReference,
 * so the cache alone does not keep an entry reachable. A lookup yields null once an entry is
 * absent or collected.
 */
package com.elmedor

import android.content.res.Configuration
import android.content.res.Resources
import androidx.compose.ui.graphics.vector.ImageVector
import java.lang.ref.WeakReference

internal class f44 {

    internal data class Key(
        val theme: Resources.Theme,
        val id: Int
    )

    internal data class ImageVectorEntry(
        val imageVector: ImageVector,
        val configFlags: Int
    )

    private val cache = HashMap<Key, WeakReference<ImageVectorEntry>>()

    fun a() = cache.clear()

    fun b(key: Key): ImageVectorEntry? = cache[key]?.get()

    // Drops entries that were collected or must be reloaded for the given configuration change
    fun c(configFlags: Int) {
        val it = cache.entries.iterator()
        while (it.hasNext()) {
            val (_, entry) = it.next()
            val imageVectorEntry = entry.get()
            // Configuration.needNewResources tests the change mask against the entry's stored
            // flags, and removal goes through the iterator so the map can be changed while it is
            // walked.
            if (imageVectorEntry == null ||
                Configuration.needNewResources(configFlags, imageVectorEntry.configFlags)
            ) {
                it.remove()
            }
        }
    }

    fun d(key: Key, entry: ImageVectorEntry) {
        cache[key] = WeakReference(entry)
    }

}
