package com.elmedor;

/**
 * The casino requests' name for {@link ResponseCallback}: the same answer of request, response
 * and error, so one can be handed where the other is asked for.
 */
public interface ResultCallback extends ResponseCallback {
}
