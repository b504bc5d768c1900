package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

import com.elmedor.casinog.models.CasinoGameTileDesign;

/**
 * A casino category: its games as tiles. Its content comes with the screens' work; until then it is
 * empty.
 */
public class CasinoCategoryFragment extends Fragment {

    public static CasinoCategoryFragment newInstance(String categoryId, String categoryName,
                                                     boolean withHeader, String screenName,
                                                     CasinoGameTileDesign tileDesign, boolean withFilters,
                                                     String offTags) {
        return new CasinoCategoryFragment();
    }

    public static CasinoCategoryFragment newInstance(String categoryId, String categoryName, boolean withHeader, String screenName, CasinoGameTileDesign tileDesign) {
        return newInstance(categoryId, categoryName, withHeader, screenName, tileDesign, false, null);
    }
}
