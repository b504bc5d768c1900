// Stand-in for the maker's game-engine library (mpcocos, Cocos over native code): the poker tables are not drawn here.
package com.elmedor.mpcocos;

import android.content.Context;

/**
 * Keeps the context the table renderer would draw with; a plain stand-in.
 */
public final class CocosDirector {
    private static Context context;

    private CocosDirector() {
    }

    public static void init(Context context) {
        CocosDirector.context = context;
    }
}
