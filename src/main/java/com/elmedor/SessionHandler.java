package com.elmedor;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs one session request after a delay on the main thread. A request scheduled while another
 * waits replaces it, so a burst of requests sends one.
 */
public class SessionHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public void schedule(long delayMillis, Runnable request) {
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        pending = request;
        handler.postDelayed(request, delayMillis);
    }
}
