package com.elmedor;

/**
 * The app that can show the engine's screens in an activity of its own while no activity of the
 * host is bound.
 */
public interface ExternalActivityApp {

    boolean shouldHandleWithExternalActivity();

    /**
     * Closes the external activity that was resumed last, if it is still open.
     */
    void dismissLastResumedExternalActivity();
}
