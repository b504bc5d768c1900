/*
 * Maps int keys to values in two parallel arrays kept sorted by key, with binary search for
 * lookups. delete writes the shared deleted marker into a slot and sets mGarbage instead of
 * shifting entries. Methods that read sizes, positions or values first call SparseArrayUtils.gc to
 * compact while that flag is set. put appends when the key exceeds the last one and otherwise
 * defers to insert, which keeps the order by shifting entries.
 */
package com.elmedor

open class SparseArray @JvmOverloads constructor(initialCapacity: Int = 10) : Cloneable {
    @JvmField
    var mGarbage = false
    @JvmField
    var mKeys: IntArray
    @JvmField
    var mSize = 0
    @JvmField
    var mValues: Array<Any?>

    init {
        // A zero capacity shares the helper's empty arrays, which are replaced on the first
        // growth.
        if (initialCapacity == 0) {
            this.mKeys = ContainerHelpers.EMPTY_INTS
            this.mValues = ContainerHelpers.EMPTY_OBJECTS
        } else {
            val idealSize = ContainerHelpers.idealIntArraySize(initialCapacity)
            this.mKeys = IntArray(idealSize)
            this.mValues = arrayOfNulls<Any>(idealSize)
        }
    }

    open fun put(key: Int, value: Any?) {
        // Keys not above the current last key must go through insert to keep the order. An equal
        // key there only replaces the value.
        if (this.mSize != 0 && key <= this.mKeys[this.mSize - 1]) {
            insert(key, value)
            return
        }
        // Compacting first may free room and avoid reallocating the arrays.
        if (this.mGarbage && this.mSize >= this.mKeys.size) {
            SparseArrayUtils.gc(this)
        }
        val pos = this.mSize
        if (pos >= this.mKeys.size) {
            val n = ContainerHelpers.idealIntArraySize(pos + 1)
            this.mKeys = this.mKeys.copyOf(n)
            this.mValues = this.mValues.copyOf(n)
        }
        this.mKeys[pos] = key
        this.mValues[pos] = value
        this.mSize++
    }

    open fun clear() {
        val i = this.mSize
        val values = this.mValues
        // Values are nulled so they can be collected. The keys stay but lie beyond mSize.
        for (basishash in 0 until i) {
            values[basishash] = null
        }
        this.mSize = 0
        this.mGarbage = false
    }

    public override fun clone(): SparseArray {
        val clone: SparseArray = super.clone() as SparseArray
        // Both arrays are copied so writes to the clone do not reach this instance. The values
        // themselves stay shared.
        clone.mKeys = this.mKeys.clone()
        clone.mValues = this.mValues.clone()
        return clone
    }

    open fun containsKey(key: Int): Boolean {
        return indexOfKey(key) >= 0
    }

    open operator fun get(key: Int): Any? {
        return SparseArrayUtils.get(this, key)
    }

    open fun indexOfKey(key: Int): Int {
        if (this.mGarbage) {
            SparseArrayUtils.gc(this)
        }
        // A negative result means absent. Its bitwise inverse is the insertion point, as insert
        // relies on.
        return ContainerHelpers.binarySearch(this.mKeys, this.mSize, key)
    }

    open fun indexOfValue(value: Any?): Int {
        if (this.mGarbage) {
            SparseArrayUtils.gc(this)
        }
        val i = this.mSize
        for (basishash in 0 until i) {
            // Values are compared by identity, not equals.
            if (this.mValues[basishash] === value) {
                return basishash
            }
        }
        return -1
    }

    open fun keyAt(index: Int): Int {
        if (this.mGarbage) {
            SparseArrayUtils.gc(this)
        }
        return this.mKeys[index]
    }

    open fun insert(key: Int, value: Any?) {
        var i = ContainerHelpers.binarySearch(this.mKeys, this.mSize, key)
        if (i >= 0) {
            this.mValues[i] = value
        } else {
            val i2 = i.inv()
            // A deleted slot at the insertion point is reused without shifting. With keys 2, 5 and
            // 9 where 5 is deleted, inserting 4 gives point 1, and that slot becomes 4, leaving 2,
            // 4, 9 still sorted.
            if (i2 < this.mSize && this.mValues[i2] === SparseArrayUtils.deleted()) {
                this.mKeys[i2] = key
                this.mValues[i2] = value
                return
            }
            var i3: Int
            var n: Int
            if (this.mGarbage && this.mSize >= this.mKeys.size) {
                SparseArrayUtils.gc(this)
                // Compaction moves entries, so the insertion point is searched again.
                i3 = ContainerHelpers.binarySearch(this.mKeys, this.mSize, key).inv()
            } else {
                i3 = i2
            }
            if (this.mSize >= this.mKeys.size) {
                n = ContainerHelpers.idealIntArraySize(this.mSize + 1)
                this.mKeys = this.mKeys.copyOf(n)
                this.mValues = this.mValues.copyOf(n)
            }
            // Entries from the insertion point to the end move right by one to open the slot.
            if (this.mSize - i3 != 0) {
                this.mKeys.copyInto(this.mKeys, i3 + 1, i3, this.mSize)
                this.mValues.copyInto<Any?>(this.mValues, i3 + 1, i3, this.mSize)
            }
            this.mKeys[i3] = key
            this.mValues[i3] = value
            this.mSize++
        }
    }

    open fun delete(index: Int) {
        // The argument is an array position, not a key. Deleting an already deleted slot leaves
        // mGarbage unchanged.
        if (this.mValues[index] !== SparseArrayUtils.deleted()) {
            this.mValues[index] = SparseArrayUtils.deleted()
            this.mGarbage = true
        }
    }

    open fun replaceValue(index: Int, value: Any?): Any? {
        // The argument is looked up as a key. Null is returned both when it is absent and when the
        // old value was null.
        val idx = indexOfKey(index)
        if (idx < 0) {
            return null
        }
        val ret = this.mValues[idx]
        this.mValues[idx] = value
        return ret
    }

    open fun size(): Int {
        if (this.mGarbage) {
            SparseArrayUtils.gc(this)
        }
        return this.mSize
    }

    open fun valueAt(index: Int): Any? {
        if (this.mGarbage) {
            SparseArrayUtils.gc(this)
        }
        return this.mValues[index]
    }

    override fun toString(): String {
        // size() compacts first, so the loop below sees no deleted markers.
        if (size() <= 0) {
            return "{}"
        }
        val buffer = StringBuilder(this.mSize * 28)
        buffer.append('{')
        val i = this.mSize
        for (basishash in 0 until i) {
            if (basishash > 0) {
                buffer.append(", ")
            }
            buffer.append(keyAt(basishash).toInt())
            buffer.append('=')
            val value = valueAt(basishash)
            // A map holding itself prints a placeholder instead of recursing into its own
            // toString.
            if (value !== this) {
                buffer.append(value)
            } else {
                buffer.append("(this Map)")
            }
        }
        buffer.append('}')
        return buffer.toString()
    }
}
