package com.elmedor

/** Minimal [KeyedLookup] that only resolves [target]; any other key yields null. */
class EqualityMatcher(private val target: LookupKey) : KeyedLookup {

    override fun find(key: LookupKey): LookupEntry? =
        if (key == target) LookupEntry.DEFAULT else null

    override fun isEmpty(): Boolean = false

    /**
     * Enumerates no keys. The single match is reachable only through [find].
     */
    override fun iterator(): Iterator<LookupKey> = CollectionUtils.emptyItems().iterator()
}
