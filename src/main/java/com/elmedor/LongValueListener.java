/*
 * Compose modifier element that receives long values through a single callback.
 */
package com.elmedor;

public interface LongValueListener extends androidx.compose.ui.Modifier.Element {
    void onValue(long value);
}
