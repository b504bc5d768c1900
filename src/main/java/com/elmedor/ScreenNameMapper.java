package com.elmedor;

import com.elmedor.mf.MfScreenNames;

/**
 * The screen name (sn.*) of a page name given without its prefix.
 */
public final class ScreenNameMapper {

    private ScreenNameMapper() {
    }

    public static String map(String name) {
        return MfScreenNames.validateScreenName(name);
    }
}
