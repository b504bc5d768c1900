package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * A poker category: its tables and tournaments. Its content comes with the screens' work; until
 * then it is empty.
 */
public class PokerCategoryFragment extends Fragment {

    public static PokerCategoryFragment newInstance(String categoryId, String categoryName, String styleId) {
        return new PokerCategoryFragment();
    }
}
