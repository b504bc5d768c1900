package com.elmedor;

/**
 * A screen showing web content, named by the screen it shows.
 */
public interface WebScreenDelegate {

    String gaiScreenName();
}
