/*
 * Told by a shut-down process when its shutting down finishes.
 */
package com.elmedor;

public interface ShutDownListener {

    void onShutDownFinished();
}
