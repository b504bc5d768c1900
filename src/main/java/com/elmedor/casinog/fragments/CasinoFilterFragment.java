package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * A casino category with its filter pages. Its content comes with the screens' work; until then it
 * is empty.
 */
public class CasinoFilterFragment extends Fragment {

    public static CasinoFilterFragment newInstance(String categoryId, String categoryName) {
        return new CasinoFilterFragment();
    }
}
