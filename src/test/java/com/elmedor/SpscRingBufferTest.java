package com.elmedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Exercises SpscRingBuffer from one thread: it rounds the capacity up, refuses offers when full,
 * wraps its indices around, clears, and rejects null.
 */
public class SpscRingBufferTest {
    @Test
    public void fillsToTheRoundedCapacityThenRefusesUntilPolled() {
        // The requested capacity of 3 is rounded up, so four offers succeed.
        SpscRingBuffer queue = new SpscRingBuffer(3);
        assertTrue(queue.isEmpty());
        assertNull(queue.poll());
        for (int i = 0; i < 4; i++) {
            assertTrue(queue.offer(i));
        }
        // When full, offer returns false rather than throwing.
        assertFalse(queue.offer(4));
        assertEquals(0, queue.poll());
        // One poll frees exactly one slot for the next offer.
        assertTrue(queue.offer(4));
        for (int i = 1; i <= 4; i++) {
            assertEquals(i, queue.poll());
        }
        assertTrue(queue.isEmpty());
    }

    @Test
    public void wrapsAroundAndClears() {
        SpscRingBuffer queue = new SpscRingBuffer(16);
        // Forty passes through sixteen slots wrap the indices around more than twice, and FIFO
        // order still holds.
        for (int i = 0; i < 40; i++) {
            assertTrue(queue.offer(i));
            assertEquals(i, queue.poll());
        }
        queue.offer("a");
        queue.offer("b");
        queue.clear();
        assertTrue(queue.isEmpty());
        // A null element makes offer throw NullPointerException.
        assertThrows(NullPointerException.class, () -> queue.offer(null));
    }
}
