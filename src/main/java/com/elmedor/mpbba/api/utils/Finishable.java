package com.elmedor.mpbba.api.utils;

/**
 * An app state that a screen finishes when it is dismissed.
 */
public interface Finishable {
}
