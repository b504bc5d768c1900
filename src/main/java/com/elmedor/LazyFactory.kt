package com.elmedor

/**
 * A value made the first time it is read.
 */
object LazyFactory {
    fun <T> create(factory: () -> T): Lazy<T> = lazy(factory)
}
