package com.elmedor;

/** Marks an object that keeps an Android Context. */
public interface ContextHolder {
}
