package com.elmedor;

/**
 * A screen that follows its own lifecycle.
 */
public interface FragmentLifecycleDelegate {
}
