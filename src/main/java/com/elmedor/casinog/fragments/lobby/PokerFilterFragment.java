package com.elmedor.casinog.fragments.lobby;

import androidx.fragment.app.Fragment;

/**
 * The filter of a branded poker category. Its content comes with the screens' work; until then it
 * is empty.
 */
public class PokerFilterFragment extends Fragment {

    public static PokerFilterFragment newInstance(String categoryId) {
        return new PokerFilterFragment();
    }
}
