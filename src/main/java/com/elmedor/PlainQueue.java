package com.elmedor;

/**
 * A queue of non-null elements with no blocking and no iteration.
 */
public interface PlainQueue {
    boolean offer(Object element);

    /** The head element, removed, or null when the queue is empty. */
    Object poll();

    boolean isEmpty();

    void clear();
}
