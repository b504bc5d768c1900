package com.elmedor.casinog.fragments.lobby;

import androidx.fragment.app.Fragment;

/**
 * A poker tournament's blind levels. Its content comes with the screens' work; until then it is
 * empty.
 */
public class BlindStructureFragment extends Fragment {

    public static BlindStructureFragment newInstance(String listId) {
        return new BlindStructureFragment();
    }
}
