/*
 * Singleton that creates two scope handles and three dispatcher handles once, during class
 * initialization, and hands the same objects to every caller. Getters exist for both scopes and
 * for the secondary and tertiary dispatchers.
 */
package com.elmedor;

public final class CoroutineScopes {

    public static final CoroutineScopes INSTANCE = new CoroutineScopes();

    private static final ScopeHandle primaryScope = ScopeHandles.Companion.create();
    private static final ScopeHandle secondaryScope = ScopeHandles.Companion.create();

    private static final DispatcherHandle primaryDispatcher = DispatcherHandle.Companion.primary();
    private static final DispatcherHandle secondaryDispatcher = DispatcherHandle.Companion.secondary();
    private static final DispatcherHandle tertiaryDispatcher = DispatcherHandle.Companion.tertiary();

    /**
     * Private, so INSTANCE stays the only instance; the handles are static either way.
     */
    private CoroutineScopes() {
    }

    public final ScopeHandle getPrimaryScope() {
        return primaryScope;
    }

    public final ScopeHandle getSecondaryScope() {
        return secondaryScope;
    }

    public final DispatcherHandle getSecondaryDispatcher() {
        return secondaryDispatcher;
    }

    public final DispatcherHandle getTertiaryDispatcher() {
        return tertiaryDispatcher;
    }
}
