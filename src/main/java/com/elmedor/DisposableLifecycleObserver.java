/*
 * Links a job to a lifecycle. start hands this observer to the lifecycle and x0 removes it. When
 * the owner is destroyed, onDestroy runs dispose on the stored job, so dispose is reached through
 * the lifecycle only after start.
 */
package com.elmedor;

import androidx.lifecycle.Lifecycle;

public final class DisposableLifecycleObserver implements sl8 {
    private final Lifecycle lifecycle;
    private final jh4 job;

    public DisposableLifecycleObserver(Lifecycle lifecycle, jh4 job) {
        this.lifecycle = lifecycle;
        this.job = job;
    }

    // Cancels the job.
    public void dispose() {
        jh4.a.a(this.job, null, 1, null);
    }

    @Override
    public void onDestroy(h15 owner) {
        dispose();
    }

    @Override
    public void start() {
        this.lifecycle.a(this);
    }

    // Stops observing the lifecycle.
    @Override
    public void x0() {
        this.lifecycle.d(this);
    }
}
