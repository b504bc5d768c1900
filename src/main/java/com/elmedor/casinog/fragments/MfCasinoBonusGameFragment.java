package com.elmedor.casinog.fragments;

import com.elmedor.casinog.models.MfCasinoBonusGame;
import com.elmedor.mpbba.api.components.StarsWebFragment;

/**
 * A casino bonus game: the stars_web page, with the game.
 */
public class MfCasinoBonusGameFragment extends StarsWebFragment {

    public MfCasinoBonusGameFragment initImpl(MfCasinoBonusGame game) {
        initPage(STARS_WEB, "sn.casino.bonus.game", true, "game", game);
        return this;
    }
}
