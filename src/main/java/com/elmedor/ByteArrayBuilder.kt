/*
 * Collects bytes one at a time in a growing buffer and returns a copy trimmed to the bytes
 * written, or a built value made from that copy.
 */
package com.elmedor

class ByteArrayBuilder(private var buffer: ByteArray) : AbstractByteBuilder() {
    private var size: Int = ByteArrays.capacity(this@ByteArrayBuilder.buffer)

    init {
        this.ensureCapacity(10)
    }

    public override fun build(): Any {
        return ByteArrays.build(this.toByteArray())
    }

    public override fun ensureCapacity(i: Int) {
        if (ByteArrays.capacity(this.buffer) < i) {
            val bytes = this.buffer
            val size = ByteArrays.capacity(this.buffer)
            // The buffer grows to the larger of the request and twice the current capacity, so a
            // capacity of 10 asked for 11 becomes 20.
            this.buffer =
                ByteArrays.own(bytes.copyOf(Math.max(i, size * 2)))
        }

    }

    override fun getSize(): Int {
        return this.size
    }

    fun append(b: Byte) {
        this.ensureCapacity()
        val bytes = this.buffer
        val index = this.getSize()

        ByteArrays.set(bytes, index, b)
        ++this.size
    }

    /**
     * Only the first getSize() bytes are copied, so spare capacity never reaches the caller.
     */
    fun toByteArray(): ByteArray {
        return ByteArrays.own(
            this.buffer.copyOf(
                this.getSize()
            )
        )
    }
}
