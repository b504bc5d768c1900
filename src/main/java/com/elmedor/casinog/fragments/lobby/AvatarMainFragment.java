package com.elmedor.casinog.fragments.lobby;

import androidx.fragment.app.Fragment;

/**
 * The choice of the player's avatar. Its content comes with the screens' work; until then it is
 * empty.
 */
public class AvatarMainFragment extends Fragment {

    public static AvatarMainFragment newInstance() {
        return new AvatarMainFragment();
    }
}
