package com.elmedor.library.delegate

/**
 * Held for the host; the engine calls nothing on it yet.
 */
interface MfWidgetDelegate
