package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * A web screen shown in a resized window. Its content comes with the screens' work; until then it
 * is empty.
 */
public class ResizedWebScreenFragment extends Fragment {
}
