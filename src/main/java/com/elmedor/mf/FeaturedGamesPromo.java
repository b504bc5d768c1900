package com.elmedor.mf;

import com.elmedor.FragmentNavigator;
import com.elmedor.Navigator2;
import com.elmedor.ScreenActionHandler;
import com.google.gson.JsonObject;

/**
 * Presents a games category of the lobby configuration as a promo: its games in a modal screen.
 */
public final class FeaturedGamesPromo {

    private FeaturedGamesPromo() {
    }

    public static void show(GameCategory category) {
        JsonObject action = ScreenActionHandler.createScreenActionWithMode("sn.see-more-games", MfScreenNames.MfPresentationMode.MODAL);
        action.addProperty("category_id", category.getKey());
        action.addProperty("title", MfJson.getString(category.getConfig(), "title"));
        Navigator2.getInstance().show(FragmentNavigator.getCurrentFragment(), action);
    }
}
