package com.elmedor.mpbba.impl.utils;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.elmedor.mpbba.impl.components.BaseWebViewContainer;
import com.elmedor.mpsrv.MiniGameInfo;
import com.elmedor.mpsrv.Subscription;

/**
 * A page's request to play a mini-game ticket: the server resolves the game, and the app is asked
 * to open it.
 */
public final class MiniGamesUtils {

    public static final String MINI_GAME_TAG_KEY = "MINI_GAME_TAG_KEY";
    public static final String MINI_GAME_TYPE_KEY = "MINI_GAME_TYPE_KEY";

    private MiniGamesUtils() {
    }

    /**
     * Nothing opens when the server knows no game for the partner.
     */
    public static void handleMiniGameTicketRequest(@NonNull BaseWebViewContainer container, @NonNull String partner,
                                                   @NonNull String ticketName, @NonNull String contestID) {
        MiniGameInfo info = Subscription.getMiniGameResolverTag(ticketName, partner, contestID);
        if (info.getTag() == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString(MINI_GAME_TAG_KEY, info.getTag());
        params.putSerializable(MINI_GAME_TYPE_KEY, info.getMiniGameType());
        container.notifyPresentationRequest(Notifications.PresentationActions.OPEN_MINI_GAME, params, true);
    }
}
