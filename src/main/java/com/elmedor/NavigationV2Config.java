package com.elmedor;

/**
 * Marks a licence configuration whose lobby uses the second navigation bar layout
 * ("navigation-barV2" / "navigation-bar-tabletV2").
 */
public interface NavigationV2Config {
}
