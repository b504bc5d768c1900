package com.elmedor

object CollectionUtils {
    /** The first element; throws NoSuchElementException for an empty list. */
    @JvmStatic
    fun <T> listOf(vararg items: T): List<T> = items.toList()

    @JvmStatic
    fun <T> first(list: List<T>): T = list.first()

    /** The size of a collection, or defaultSize for an iterable whose size is not known. */
    @JvmStatic
    fun collectionSizeOrDefault(iterable: Iterable<*>, defaultSize: Int): Int =
        if (iterable is Collection<*>) iterable.size else defaultSize

    @JvmStatic
    fun <T> toSet(elements: Set<T>): Set<T> = elements.toSet()

    @JvmStatic
    fun <T> emptyList(): List<T> = kotlin.collections.emptyList()

    /** The elements of both lists, each once, in the order they first appear. */
    @JvmStatic
    fun <T> mergeLists(first: List<T>, second: List<T>): List<T> = (first + second).distinct()
}
