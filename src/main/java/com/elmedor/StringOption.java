/*
 * Annotation kept at runtime that carries one string, empty unless a value is given.
 */
package com.elmedor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface StringOption {
    String value() default "";
}
