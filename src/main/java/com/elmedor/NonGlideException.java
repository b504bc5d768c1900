/*
 * Unchecked wrapper that keeps a throwable from code outside Glide as its cause, under a fixed
 * message.
 */
package com.elmedor;

final class NonGlideException extends RuntimeException {
    private static final long serialVersionUID = -7530898992688511851L;

    NonGlideException(Throwable thrown) {
        super("Unexpected exception thrown by non-Glide code", thrown);
    }
}
