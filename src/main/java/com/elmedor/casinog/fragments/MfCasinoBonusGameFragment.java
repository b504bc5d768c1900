package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

import com.elmedor.casinog.models.MfCasinoBonusGame;

/**
 * A casino bonus game. Which page it opens comes with the web containers; until then its init only
 * hands the fragment back.
 */
public class MfCasinoBonusGameFragment extends Fragment {

    public MfCasinoBonusGameFragment initImpl(MfCasinoBonusGame game) {
        return this;
    }
}
