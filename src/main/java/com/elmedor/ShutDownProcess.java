/*
 * Something that shuts down and reports its end through the listener.
 */
package com.elmedor;

public interface ShutDownProcess {

    void shutDown(ShutDownListener listener);
}
