package com.elmedor;

/**
 * Resolves the template keys of one group (its key, e.g. "system") to values.
 */
public interface ValueTransformer {
    String getKey();

    /**
     * True when the values stay fixed for the session, so a static transform resolves them.
     */
    boolean staticTransformer();

    String transform(String key);
}
