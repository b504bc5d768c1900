/*
 * Slots are addressed by ever-growing long indices masked into the array. A null slot means free,
 * so offer writes only into null slots and poll clears each slot after reading it. The producer
 * touches producerIndex and lookAheadLimit, the consumer touches consumerIndex, and lazySet
 * publishes writes in order.
 */
package com.elmedor;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * A single-producer single-consumer queue backed by a pre-allocated
 * ring buffer.
 */
public final class SpscRingBuffer extends AtomicReferenceArray implements PlainQueue {
    private static final long serialVersionUID = -1296597691183856449L;

    /**
     * The system property jctools.spsc.max.lookahead.step caps the look-ahead, with 4096 used when
     * it is unset.
     */
    private static final Integer maxLookaheadStep = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    final int lookAheadStep;

    final AtomicLong producerIndex;
    long lookAheadLimit;

    final AtomicLong consumerIndex;
    final int mask;

    public SpscRingBuffer(final int capacity) {
        super(PowerOfTwoUtil.roundUp(capacity));

        mask = length() - 1;

        producerIndex = new AtomicLong();
        consumerIndex = new AtomicLong();

        // Uses the requested capacity, not the array length: capacity 100 gives 25, and a huge
        // capacity is capped at the maximum.
        lookAheadStep = Math.min(capacity / 4, maxLookaheadStep);
    }

    int calcIndex(long index) {
        // Masking keeps the low bits: with length 16, mask 15 maps index 21 to slot 5.
        return (int) index & mask;
    }

    int calcIndexWithMask(long index, int mask) {
        return (int) index & mask;
    }

    Object elementAt(int index) {
        return get(index);
    }

    @Override
    public void clear() {
        while (poll() != null || !isEmpty()) {
        }
    }

    void setConsumerIndex(long index) {
        consumerIndex.lazySet(index);
    }

    void setElement(int index, Object object) {
        lazySet(index, object);
    }

    void setProducerIndex(long index) {
        producerIndex.lazySet(index);
    }

    @Override
    public boolean isEmpty() {
        return producerIndex.get() == consumerIndex.get();
    }

    @Override
    public boolean offer(final Object element) {
        if (element == null) {
            throw new NullPointerException("Null is not a valid element");
        }

        final int mask = this.mask;
        final long producerIndex = this.producerIndex.get();
        final int elementIndex = calcIndexWithMask(producerIndex, mask);

        // Once past the limit, probe the slot lookAheadStep ahead. If it is free, the limit moves
        // there and later offers skip this check; otherwise only the current slot decides, and an
        // occupied slot means the queue is full.
        if (producerIndex >= lookAheadLimit) {
            final long lookAheadElementIndex = producerIndex + lookAheadStep;
            if (elementAt(calcIndexWithMask(lookAheadElementIndex, mask)) == null) {
                lookAheadLimit = lookAheadElementIndex;
            } else if (elementAt(elementIndex) != null) {
                return false;
            }
        }

        setElement(elementIndex, element);
        setProducerIndex(producerIndex + 1);

        return true;
    }

    @Override
    public Object poll() {
        final long consumerIndex = this.consumerIndex.get();
        final int elementIndex = calcIndex(consumerIndex);
        final Object element = elementAt(elementIndex);
        if (null == element) {
            return null;
        }

        // The slot is nulled after the index moves, which is what lets the producer reuse it.
        setConsumerIndex(consumerIndex + 1);
        setElement(elementIndex, null);
        return element;
    }
}
