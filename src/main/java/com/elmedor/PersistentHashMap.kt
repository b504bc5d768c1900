/*
 * An immutable hash map over a trie of nodes. Each update returns a new map wrapping the root that
 * the trie produced, or this same map when the trie reports no change. Keys are hashed with
 * hashCode, a null key hashes to 0, and every trie call starts at depth 0.
 */
package com.elmedor

internal open class PersistentHashMap<K, V>(root: TrieNode<K, V>, size: Int) : AbstractPersistentMap<K, V>(), PersistentMap<K, V> {
    private val _root: TrieNode<K, V>
    private val _size: Int

    init {
        this._root = root
        this._size = size
    }

    public override fun containsKey(key: K): Boolean {
        return this._root.containsKey(if (key != null) key.hashCode() else 0, key, 0)
    }

    private fun createEntries(): Set<Map.Entry<K, V>> {
        return EntriesView(this)
    }

    /**
     * Every read builds a new view over this map rather than a stored set.
     */
    final override val entries: Set<Map.Entry<K, V>>
        get() = createEntries()

    override val keys: Set<K>
        get() = KeysView(this)

    public override fun get(key: K): V? {
        return this._root.get(if (key != null) key.hashCode() else 0, key, 0)
    }

    override val size: Int
        get() = this._size

    override val values: Collection<V>
        get() = ValuesView(this)

    override fun builder(): PersistentHashMapBuilder<K, V> {
        return PersistentHashMapBuilder(this)
    }

    override fun put(key: K, value: V): PersistentHashMap<K, V> {
        val modification = this._root.put(if (key != null) key.hashCode() else 0, key, value, 0)
        // A null modification means the trie changed nothing, so this instance is reused.
        // Otherwise the size moves by the delta that the trie reports.
        return if (modification == null) this else PersistentHashMap(modification.node(), size + modification.sizeDelta())
    }

    override fun remove(key: K): PersistentHashMap<K, V> {
        val newNode = this._root.remove(if (key != null) key.hashCode() else 0, key, 0)
        // An identical root means the key was absent. A null root means the last entry went, so
        // the shared empty map is returned. Otherwise one entry is subtracted.
        if (this._root === newNode) return this
        if (newNode == null) return emptyInstance()
        else return PersistentHashMap(newNode, size - 1)
    }

    fun node(): TrieNode<K, V> {
        return this._root
    }

    companion object {
        /**
         * One empty instance is shared by all key and value types. The unchecked cast in
         * emptyInstance relies on it holding no entries.
         */
        private val EMPTY = PersistentHashMap(TrieNode.EMPTY, 0)

        @Suppress("UNCHECKED_CAST")
        fun <K, V> emptyInstance(): PersistentHashMap<K, V> {
            return EMPTY as PersistentHashMap<K, V>
        }
    }
}
