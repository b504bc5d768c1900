/*
 * Records SQL argument bindings in parallel arrays indexed by parameter position and replays them
 * onto another ArgumentBinder. A companion pool reuses instances keyed by capacity. acquire takes
 * the smallest pooled statement whose capacity is at least the request, or else allocates one;
 * release puts it back under its capacity and trims the pool. Type codes are 1 null, 2 long, 3
 * double, 4 string and 5 blob. Arrays are sized capacity + 1 so the 1-based indices fit, leaving
 * index 0 unused.
 */
package com.elmedor

import java.util.TreeMap

class PooledStatement private constructor(
    private val capacity: Int,
) : BoundQuery, ArgumentBinder {
    @Volatile private var sql: String? = null

    private val types = IntArray(capacity + 1)

    var argCount: Int = 0
        private set

    @JvmField val longValues = LongArray(capacity + 1)
    @JvmField val doubleValues = DoubleArray(capacity + 1)
    @JvmField val stringValues: Array<String?> = arrayOfNulls(capacity + 1)
    @JvmField val blobValues: Array<ByteArray?> = arrayOfNulls(capacity + 1)

    override fun close() = Unit

    override fun sqlText(): String = checkNotNull(sql)

    override fun bindNull(index: Int) {
        types[index] = 1
    }

    override fun bindLong(
        index: Int,
        value: Long,
    ) {
        types[index] = 2
        longValues[index] = value
    }

    override fun bindDouble(
        index: Int,
        value: Double,
    ) {
        types[index] = 3
        doubleValues[index] = value
    }

    override fun bindString(
        index: Int,
        value: String,
    ) {
        types[index] = 4
        stringValues[index] = value
    }

    override fun bindBlob(
        index: Int,
        value: ByteArray,
    ) {
        types[index] = 5
        blobValues[index] = value
    }

    fun copyFrom(other: PooledStatement) {
        // Copies slots 0 through other.argCount, so this capacity must be at least that count or
        // copyInto throws; sql and argCount are left unchanged.
        val len = other.argCount + 1
        other.types.copyInto(types, 0, 0, len)
        other.longValues.copyInto(longValues, 0, 0, len)
        other.doubleValues.copyInto(doubleValues, 0, 0, len)
        other.stringValues.copyInto(stringValues, 0, 0, len)
        other.blobValues.copyInto(blobValues, 0, 0, len)
    }

    override fun bindTo(binder: ArgumentBinder) {
        // A slot whose type code matches no branch is skipped without binding.
        for (i in 1..argCount) {
            when (types[i]) {
                1 -> { binder.bindNull(i) }
                2 -> { binder.bindLong(i, longValues[i]) }
                3 -> { binder.bindDouble(i, doubleValues[i]) }
                4 -> { binder.bindString(i, requireNotNull(stringValues[i])) }
                5 -> { binder.bindBlob(i, requireNotNull(blobValues[i])) }
            }
        }
    }

    fun release() {
        val thisStatement = this
        synchronized(Pool.pool) {
            // Keying by capacity means a statement already pooled at the same capacity is
            // replaced.
            Pool.pool[capacity] = thisStatement
            Pool.trimPool()
        }
    }

    fun init(
        sql: String,
        argCount: Int,
    ) {
        this.sql = sql
        this.argCount = argCount
    }

    companion object Pool {
        @JvmStatic
        fun acquire(
            sql: String,
            capacity: Int,
        ): PooledStatement {
            synchronized(pool) {
                val candidate = pool.ceilingEntry(capacity)
                if (candidate != null) {
                    pool.remove(candidate.key)
                    // argCount becomes the requested capacity, not the reused one: requesting 3
                    // when the pool holds capacity 8 returns that statement with argCount 3.
                    return candidate.value.apply { init(sql, capacity) }
                }
            }
            return PooledStatement(capacity).apply { init(sql, capacity) }
        }

        @JvmField
        val pool: TreeMap<Int, PooledStatement> = TreeMap()

        // Once the pool holds more than 15 statements, drops the largest
        // capacities until 10 remain.
        fun trimPool() {
            val max = 15;
            val keep = 10;
            if (pool.size > max) {
                val toRemove = pool.size - keep
                var removed = 0
                // Walking keys in descending order removes the largest capacities first; with 16
                // entries, 6 are removed.
                val it = pool.descendingKeySet().iterator()
                while (removed < toRemove) {
                    it.next()
                    it.remove()
                    removed++
                }
            }
        }
    }
}
