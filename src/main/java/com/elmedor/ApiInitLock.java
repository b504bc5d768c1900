package com.elmedor;

/**
 * The lock LaunchManager builds its casino API client under.
 */
final class ApiInitLock {
    private ApiInitLock() {
    }
}
