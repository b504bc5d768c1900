package com.elmedor;

import com.elmedor.mf.MfScreenNames;

/**
 * Whether the engine has a native screen of that name.
 */
public class ScreenResolver {

    public boolean canResolve(String screenName) {
        return MfScreenNames.getInstance().getScreenDesc(screenName) != null;
    }
}
