/*
 * Reports how the step before logout ended, with the exception on failure.
 */
package com.elmedor;

public interface PreLogoutListener {

    void onPreLogoutSucceeded();

    void onPreLogoutFailed(Exception error);
}
