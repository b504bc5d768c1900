package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The search of casino games. Its content comes with the screens' work; until then it is empty.
 */
public class SearchCasinoGameFragment extends Fragment {
}
