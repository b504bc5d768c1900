package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

/**
 * The prompt to play free spins now or later. Its content comes with the screens' work; until then
 * it is empty.
 */
public class FreeSpinsPopupFragment extends Fragment {

    public static FreeSpinsPopupFragment newInstance(JsonObject params) {
        return new FreeSpinsPopupFragment();
    }
}
