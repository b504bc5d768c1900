package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * A mini game's web page. Its content comes with the screens' work; until then it is empty.
 */
public class MfWebMiniGameFragment extends Fragment {
}
