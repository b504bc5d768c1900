package com.elmedor;

/**
 * Resolves the template keys of one group (its key, e.g. "system") to values.
 */
public interface ValueTransformer extends Transformer {
}
